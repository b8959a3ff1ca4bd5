// Stand-in for the lock-screen SDK's screen: an Activity listing the available cards (title and
// value text, or progress) that calls a card's onItemClick when it is tapped.
package com.lockscreen.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lockscreen.sdk.card.BaseCard;

public class LockScreenContainer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFF263238);
        for (final BaseCard card : LockScreenSettings.getInstance(this).getCards()) {
            if (!card.isAvailable()) {
                continue;
            }
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(32, 24, 32, 24);
            TextView title = new TextView(this);
            title.setText(card.getTitle());
            title.setTextColor(0xFFFFFFFF);
            row.addView(title);
            String value = card.getValueText();
            if (value != null) {
                TextView valueView = new TextView(this);
                valueView.setText(value);
                valueView.setTextColor(0xFFB0BEC5);
                row.addView(valueView);
            } else {
                ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
                progress.setMax(100);
                progress.setProgress(card.getProgress());
                row.addView(progress);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    card.onItemClick();
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }
}
