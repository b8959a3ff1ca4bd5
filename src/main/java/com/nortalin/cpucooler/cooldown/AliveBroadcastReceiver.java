/*
 * Each broadcast it receives schedules one more one-shot RTC_WAKEUP alarm aimed back at this
 * receiver, so once started it keeps firing every INTERVAL.
 */
package com.nortalin.cpucooler.cooldown;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The keep-alive alarm: each time it fires, it is armed again twelve hours ahead. */
public class AliveBroadcastReceiver extends BroadcastReceiver {
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms.
     */
    static final long INTERVAL = 12 * 60 * 60 * 1000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent next = new Intent(context.getApplicationContext(), AliveBroadcastReceiver.class);
        next.setAction("alarm_receiver");
        // The same component, action and request code 0 give an equal PendingIntent each time, so
        // the new alarm replaces any pending one instead of adding to it.
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), 0, next,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set is inexact on newer Android versions, so the system may deliver the alarm later than
        // the given time.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, sender);
    }
}
