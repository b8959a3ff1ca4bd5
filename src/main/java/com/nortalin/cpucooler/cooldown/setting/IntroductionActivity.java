/*
 * Shows the feature introduction screen from the setting_intro layout. The title is styled with
 * the title typeface in fake bold and the description with the label typeface, and the back button
 * in the title bar finishes the activity.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.coolkeeper.instacooler.R;

/**
 * 功能介绍界面
 */
public class IntroductionActivity extends DXPowerPopupActivity {

    private MainTitle titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_intro);

        TextView title = (TextView) findViewById(R.id.intro_title);
        title.setTypeface(FontUtil.getInstance(this).getTitleTypeface());
        // Fake bold thickens the strokes drawn by the paint, keeping the title typeface chosen on
        // the line above.
        title.getPaint().setFakeBoldText(true);
        TextView desc = (TextView) findViewById(R.id.intro_desc);
        desc.setTypeface(FontUtil.getInstance(this).getLabelTypeface());

        titleBar = (MainTitle) findViewById(R.id.main_title);
        titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
