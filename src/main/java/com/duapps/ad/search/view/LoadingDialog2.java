package com.duapps.ad.search.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A cancelable dialog with a spinner and a message. */
public class LoadingDialog2 extends Dialog {
    private final TextView message;

    public LoadingDialog2(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(new ProgressBar(activity));
        message = new TextView(activity);
        layout.addView(message);
        setContentView(layout);
    }

    public void setMessage(int resId) {
        message.setText(resId);
    }
}
