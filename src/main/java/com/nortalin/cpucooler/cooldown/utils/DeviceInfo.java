package com.nortalin.cpucooler.cooldown.utils;

import com.nortalin.cpucooler.cooldown.cpuguard.ProcessCpuTracker;

/** The device's CPU use, from /proc/stat. */
public class DeviceInfo {
    /**
     * Kept between calls, so each reading covers the time since the previous sample.
     */
    private static ProcessCpuTracker tracker;

    /** Percent of CPU time that was not idle since the last call (the first call samples 1 s). */
    public static synchronized int getCpuUsage() {
        if (tracker == null) {
            tracker = new ProcessCpuTracker();
        }
        tracker.sample(false);
        return tracker.getCpuUsagePercent();
    }
}
