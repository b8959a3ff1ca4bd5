/*
 * Shows the about screen. It fills the title, the app's version and a description from the
 * setting_about layout and applies the shared title, label and content typefaces. The title bar's
 * back button closes the screen.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.coolkeeper.instacooler.R;

/**
 * 关于界面
 */
public class AboutActivity extends DXPowerPopupActivity {

    private MainTitle titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);

        TextView title = (TextView) findViewById(R.id.about_title);
        TextView version = (TextView) findViewById(R.id.about_version);
        TextView desc = (TextView) findViewById(R.id.about_desc);

        title.setTypeface(FontUtil.getInstance(this).getTitleTypeface());
        try {
            // The version comes from the app's own package info, so a versionName of "2.1"
            // displays as "V2.1". If the lookup throws, the version view keeps its layout text and
            // default typeface, and the rest of setup still runs.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("V" + info.versionName);
            version.setTypeface(FontUtil.getInstance(this).getLabelTypeface());
        } catch (Exception ignored) {
        }
        desc.setTypeface(FontUtil.getInstance(this).getContentTypeface());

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
