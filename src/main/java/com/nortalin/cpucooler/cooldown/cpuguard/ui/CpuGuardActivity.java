/*
 * Builds the screen, starts the scan animation and runs CpuGuardManager's scan on a worker thread.
 * The result is posted back through a main-looper Handler to fill the list and enable the
 * cool-down button. The button stays disabled until then, so coolDown never reads an adapter that
 * showItems has not yet set. Cooling down stops each selected package through ActivityManager,
 * passes the outcome and the caller's "From" and "fr" extras to the finish screen, and closes this
 * one.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager.CpuGuardItem;

import java.util.List;

/**
 * Scans the apps that use the CPU, lists them all selected, and stops the selected ones. The
 * result shows in CPUGuardFinishActivity: status 35 with the count of stopped apps, or 34 when
 * there was nothing to stop.
 */
public class CpuGuardActivity extends Activity {
    /**
     * Carries the scan result from the worker thread back to the UI thread, the only thread that
     * may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CpuGuardAdapter adapter;
    private ListView list;
    private View coolDownButton;
    private TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_activity);
        MainTitle title = (MainTitle) findViewById(R.id.main_title);
        title.setLeftButtonIcon(R.drawable.ic_title_back);
        title.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setTitleText(R.string.cpu_guard_title);
        list = (ListView) findViewById(R.id.cpu_guard_list);
        summary = (TextView) findViewById(R.id.cpu_guard_summary);
        coolDownButton = findViewById(R.id.cpu_guard_cool_down_btn);
        // Stays disabled until showItems runs; coolDown dereferences adapter, which is null before
        // then.
        coolDownButton.setEnabled(false);
        coolDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolDown();
            }
        });
        AnimationHelper.startScanAnimation(findViewById(R.id.cpu_guard_scan_icon), list, 500, null);
        // The scan runs off the main thread. Its result is posted back and dropped by showItems if
        // the activity is already finishing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CpuGuardItem> items = CpuGuardManager.getInstance().scan();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showItems(items);
                    }
                });
            }
        }, "cpu-guard-scan").start();
    }

    private void showItems(List<CpuGuardItem> items) {
        // The scan may end after the user has left; a finishing activity's views are left alone.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.cpu_guard_scan_icon).setVisibility(View.GONE);
        summary.setText(getString(R.string.cpu_guard_found_apps, items.size()));
        // The adapter is created only here, on the main thread, just before the button is enabled.
        adapter = new CpuGuardAdapter(this, items);
        list.setAdapter(adapter);
        coolDownButton.setEnabled(true);
    }

    private void coolDown() {
        List<CpuGuardItem> selected = adapter.getSelectedItems();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // An empty selection skips the loop and leads to status 34 below.
        for (CpuGuardItem item : selected) {
            am.killBackgroundProcesses(item.appInfo.packageName);
        }
        Intent result = new Intent(this, CPUGuardFinishActivity.class);
        // With three apps selected this gives status 35 and a count of 3; with none, status 34 and
        // a count of 0.
        result.putExtra("cpu_guard_temp_status", selected.isEmpty() ? 34 : 35);
        result.putExtra("cpu_guard_kill_apps_cnt", selected.size());
        // True for every manager state except STATE_OVERHEATED.
        result.putExtra("cpu_guard_is_normal",
                CpuGuardManager.getInstance().getState() != CpuGuardManager.STATE_OVERHEATED);
        // Forwards the launching intent's extras, giving 0 and null when they are absent.
        result.putExtra("finish_activity_from", getIntent().getIntExtra("From", 0));
        result.putExtra("fr", getIntent().getStringExtra("fr"));
        startActivity(result);
        // Closes this screen so that going back from the finish screen does not return to the
        // list.
        finish();
    }
}
