/*
 * Singleton that sets one repeating RTC_WAKEUP alarm per configured hour, each broadcasting ACTION
 * to this package. The array index serves as the PendingIntent request code, so each slot has its
 * own alarm. Calling again with the same array replaces alarms rather than adding more.
 */
package com.nortalin.cpucooler.cooldown.landingpage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

import java.util.Calendar;

/** The landing-page notification's daily alarms, at two hours of the day. */
public class LPNotifyManager {
    public static final String ACTION = "com.coolkeeper.instacooler.LP_NOTIFY";
    private static final LPNotifyManager INSTANCE = new LPNotifyManager();

    public static LPNotifyManager getInstance() {
        return INSTANCE;
    }

    private static PendingIntent alarm(Context context, int index) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        // Request code index plus FLAG_UPDATE_CURRENT gives one reusable PendingIntent per slot.
        return PendingIntent.getBroadcast(context, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Arms a daily alarm at each hour when enabled; otherwise, or for an hour below 0, cancels it. */
    public void scheduleAlarms(boolean enabled, int[] hours) {
        Context context = PhoneCoolerApp.instance;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < hours.length; i++) {
            PendingIntent pi = alarm(context, i);
            // Cancelled first, so a slot that is now disabled or has moved never keeps its old
            // alarm.
            am.cancel(pi);
            if (!enabled || hours[i] < 0) {
                continue;
            }
            Calendar next = Calendar.getInstance();
            next.set(Calendar.HOUR_OF_DAY, hours[i]);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            // An hour that has already passed today moves to tomorrow. At 15:30, an hour of 9
            // gives 9:00 tomorrow and an hour of 20 gives 20:00 today.
            if (next.getTimeInMillis() <= System.currentTimeMillis()) {
                next.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Repeats every INTERVAL_DAY after that first trigger.
            am.setRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
            Logger.d("LPNotifyManager", "[LPS135]alarm at %d", hours[i]);
        }
    }
}
