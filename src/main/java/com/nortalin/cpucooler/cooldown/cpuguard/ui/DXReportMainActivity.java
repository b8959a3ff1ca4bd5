package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Activity;

import com.nortalin.cpucooler.cooldown.StatsReportHelper2;

/** The base of the app's main screens: each show is reported. */
public class DXReportMainActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        StatsReportHelper2.reportTag(getClass().getSimpleName());
    }
}
