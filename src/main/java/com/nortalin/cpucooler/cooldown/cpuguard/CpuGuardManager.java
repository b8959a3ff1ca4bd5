package com.nortalin.cpucooler.cooldown.cpuguard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.coolkeeper.instacooler.R;
import com.daldato.library.notify.DataPipe;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.apps.AppInfo;
import com.nortalin.cpucooler.cooldown.apps.AppInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The device's temperature state, and the scan of the apps that use the CPU. The temperature
 * comes from the battery; at or above the overheat threshold (45 °C unless the remote config of
 * SLOT says otherwise) the state is overheated.
 */
public class CpuGuardManager {
    public static final String SLOT = "cpu_guard_config";
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_OVERHEATED = 2;
    /** Levels go from 1 to 5; 4 and up is high. */
    public static final int HIGH_LEVEL = 4;
    static final long SAMPLE_MILLIS = 1000;

    /** One app found by a scan. */
    public static class CpuGuardItem {
        public AppInfo appInfo;
        /** Percent of one CPU core. */
        public int usage;
        public int level;
        public boolean selected = true;
    }

    private static CpuGuardManager instance;
    /**
     * -1 until a reading arrives, which getState reports as unknown. Volatile, so a reading set on
     * one thread is seen on others.
     */
    private volatile int temperature = -1;
    /**
     * Changed only by an "overheat" key in the config body; without that key the current value
     * stays.
     */
    private volatile int overheatThreshold = 45;

    public static synchronized CpuGuardManager getInstance() {
        if (instance == null) {
            instance = new CpuGuardManager();
        }
        return instance;
    }

    void setTemperature(int celsius) {
        temperature = celsius;
    }

    public int getState() {
        if (temperature < 0) {
            return STATE_UNKNOWN;
        }
        // The threshold itself counts as overheated: 45 with a threshold of 45.
        return temperature >= overheatThreshold ? STATE_OVERHEATED : STATE_NORMAL;
    }

    /** Whole °C. */
    public float getTemperature() {
        // The unknown -1 reads as 0.
        return Math.max(temperature, 0);
    }

    /** Tenths of °C, in either state. */
    public int getTemperature(boolean isNormal) {
        // 38 °C gives 380; the unknown -1 gives 0.
        return Math.max(temperature, 0) * 10;
    }

    /** Tenths of °C. */
    public int getCurrentTemperature(boolean isNormal) {
        return getTemperature(isNormal);
    }

    public void registerDataPipe() {
        DataPipe.register(SLOT, new DataPipe.Listener() {
            @Override
            public void onDataChanged(String slot, String body) {
                applyConfig(body);
            }
        });
    }

    public void loadDataPipe() {
        // The stored body goes through the same parsing as a pushed change.
        applyConfig(DataPipe.getData(SLOT));
    }

    private void applyConfig(String body) {
        // A null or empty body keeps the threshold; invalid JSON is logged and keeps it too.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            overheatThreshold = new JSONObject(body).optInt("overheat", overheatThreshold);
        } catch (JSONException e) {
            Logger.e("CpuGuardManager", e);
        }
    }

    public String getLevelSummary(int level) {
        Context context = PhoneCoolerApp.instance;
        return context.getString(level >= HIGH_LEVEL ? R.string.cpu_guard_level_high : R.string.cpu_guard_level_normal);
    }

    /**
     * Samples the CPU use of the running apps for about a second and lists those that used it,
     * the busiest first. Every app found at a high level counts one more abnormal scan.
     */
    public List<CpuGuardItem> scan() {
        ProcessCpuTracker tracker = new ProcessCpuTracker();
        // A new tracker reads /proc twice, SAMPLE_MILLIS apart.
        tracker.sample(true);
        List<CpuGuardItem> items = new ArrayList<>();
        for (CpuUsageInfo.AppUsage usage : tracker.getTopProcessUsage()) {
            CpuGuardItem item = new CpuGuardItem();
            try {
                item.appInfo = AppInfoProvider.getAppInfo(usage.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // Packages the package manager cannot find are left out.
                continue;
            }
            // cpuTime 350 gives 35; anything from 1000 up is capped at 100.
            item.usage = (int) Math.min(100, usage.cpuTime * 100 / SAMPLE_MILLIS);
            // Each 20 points is one level: 0–19 is 1, 60 is 4, 80 and up is 5. The min keeps 100
            // at 5 instead of 6.
            item.level = Math.min(5, item.usage / 20 + 1);
            if (item.level >= HIGH_LEVEL) {
                // Counted on every scan, so repeated scans of a busy app add up.
                GlobalConfig.addAbnormalCount(usage.packageName);
            }
            items.add(item);
        }
        Collections.sort(items, new Comparator<CpuGuardItem>() {
            @Override
            public int compare(CpuGuardItem a, CpuGuardItem b) {
                // Usage stays within 0 to 100, so the difference cannot overflow. Collections.sort
                // is stable, so equal usages keep their scan order.
                return b.usage - a.usage;
            }
        });
        return items;
    }
}
