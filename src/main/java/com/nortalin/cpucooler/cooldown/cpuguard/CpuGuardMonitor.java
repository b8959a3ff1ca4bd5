package com.nortalin.cpucooler.cooldown.cpuguard;

import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardNotificationManager;

/**
 * Hands each battery temperature to CpuGuardManager. When the state turns overheated, it tries
 * the CPU-guard notification.
 */
public class CpuGuardMonitor {
    /**
     * Built eagerly, so every caller shares one monitor without locking.
     */
    private static final CpuGuardMonitor INSTANCE = new CpuGuardMonitor();

    public static CpuGuardMonitor getInstance() {
        return INSTANCE;
    }

    /** Whole °C. */
    public void onBatteryTemperature(int celsius) {
        CpuGuardManager manager = CpuGuardManager.getInstance();
        // The state is read before the update so that only the move into overheated shows the
        // notification. Staying overheated across later readings does not show it again.
        boolean wasOverheated = manager.getState() == CpuGuardManager.STATE_OVERHEATED;
        manager.setTemperature(celsius);
        if (!wasOverheated && manager.getState() == CpuGuardManager.STATE_OVERHEATED) {
            CpuGuardNotificationManager.getInstance().tryShowNotification();
        }
    }
}
