package com.nortalin.cpucooler.cooldown.cpuguard;

/** Keeps the last battery temperature; screen-state listeners implement its listener type. */
public class CpuProcessor {
    public interface ScreenStateListener {
        void onScreenStateChanged(boolean isScreenOn);
    }

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static CpuProcessor instance;
    /**
     * Volatile so that a reading written on one thread is seen by readers on another.
     */
    private volatile int batteryTemperature;

    public static synchronized CpuProcessor getInstance() {
        if (instance == null) {
            instance = new CpuProcessor();
        }
        return instance;
    }

    /** Whole °C. */
    public void onBatteryTemperature(int celsius) {
        batteryTemperature = celsius;
    }
}
