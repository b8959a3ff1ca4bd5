package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Activity;

import com.nortalin.cpucooler.cooldown.StatsReportHelper;

/** The base of the app's main screens: each show is reported. */
public class DXReportMainActivity extends Activity {
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a return to the screen counts again. Each subclass is reported
        // under its own simple name.
        StatsReportHelper.reportTag(getClass().getSimpleName());
    }
}
