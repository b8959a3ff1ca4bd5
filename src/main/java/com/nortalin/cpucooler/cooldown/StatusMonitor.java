/*
 * Turns a battery-changed intent into a StatusInfo holding the level and charging flag, then
 * passes it to each registered listener. The singleton guards its listener list with its own lock.
 * updateBatteryStatus runs the callbacks on the caller's thread, outside that lock.
 */
package com.nortalin.cpucooler.cooldown;

import android.content.Intent;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/** The battery level and charging state, told to the listeners on every battery change. */
public class StatusMonitor {
    public interface StatusListener {
        void onStatusChanged(StatusInfo status);
    }

    public static class StatusInfo {
        /** The battery level in percent. */
        public int level;
        /** Non-zero while charging. */
        public int charging;
    }

    private static StatusMonitor instance;
    private final List<StatusListener> listeners = new ArrayList<>();

    /**
     * Lazily created; the synchronized method keeps two threads from building two instances.
     */
    public static synchronized StatusMonitor getInstance() {
        if (instance == null) {
            instance = new StatusMonitor();
        }
        return instance;
    }

    public synchronized void addListener(StatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StatusListener listener) {
        listeners.remove(listener);
    }

    public void updateBatteryStatus(Intent batteryChangedIntent) {
        StatusInfo status = new StatusInfo();
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to percent, for example level 150 with scale 200 gives 75. A missing
        // level (-1) or a scale of 0 or less gives -1, which avoids dividing by zero.
        status.level = scale > 0 && level >= 0 ? level * 100 / scale : -1;
        int state = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging too, so charging is 1 for CHARGING or FULL and 0 for
        // any other status.
        status.charging = state == BatteryManager.BATTERY_STATUS_CHARGING
                || state == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
        List<StatusListener> current;
        // Copies the list under the lock and calls the listeners outside it. A listener may then
        // add or remove listeners during its callback without breaking the loop.
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (StatusListener listener : current) {
            listener.onStatusChanged(status);
        }
    }
}
