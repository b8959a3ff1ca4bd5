package com.nortalin.cpucooler.cooldown.cpuguard;

/** CPU use measured by ProcessCpuTracker. */
public class CpuUsageInfo {
    /** One app's CPU time, in ms, over the last sample. */
    public static class AppUsage {
        /**
         * Package of the app whose CPU time follows.
         */
        public String packageName;
        public long cpuTime;
    }
}
