/*
 * Shows a static tips screen from the cpu_danger_tip layout. The title gets the title typeface
 * drawn fake-bold, the description gets the label typeface, and the title bar's back button
 * finishes the activity.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.coolkeeper.instacooler.R;

public class CpuDangerTipsActivity extends DXPowerPopupActivity {

    private MainTitle titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_danger_tip);
        TextView title = (TextView) findViewById(R.id.intro_title);
        title.setTypeface(FontUtil.getInstance(this).getTitleTypeface());
        // setFakeBoldText makes the paint draw thicker strokes, giving a bold look with whatever
        // typeface was just set.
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
