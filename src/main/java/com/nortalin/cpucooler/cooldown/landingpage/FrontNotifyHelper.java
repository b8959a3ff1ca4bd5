/*
 * Checks three conditions and then posts a notification that opens MainActivity. showIfEligible
 * requires the remote switch, a minimum time since app start and a minimum gap since the last
 * post, read from the front_notify preferences. Only when all three pass does it post and record
 * the current time, so the interval always counts from the last actual post.
 */
package com.nortalin.cpucooler.cooldown.landingpage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

/**
 * The front landing-page notification. It may show when the remote switch is on, the app has run
 * for the threshold in seconds since its start, and the interval in hours has passed since the
 * last one.
 */
public class FrontNotifyHelper {
    static final String TAG = "FrontNotification";
    /**
     * Used both as the notification id and as the PendingIntent request code; together with TAG it
     * lets a repost replace the earlier notification.
     */
    static final int ID = 4;

    private static SharedPreferences prefs() {
        return PhoneCoolerApp.instance.getSharedPreferences("front_notify", Context.MODE_PRIVATE);
    }

    public static void showIfEligible(long appStartTimeMillis) {
        // A negative start time stops the check before any clock is read.
        if (!DataCallbackManager.getFrontSwitch() || appStartTimeMillis < 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // The threshold is in seconds. With a threshold of 60, a start 45 s ago gives 45000 <
        // 60000, so the method returns.
        if (now - appStartTimeMillis < DataCallbackManager.getFrontThreshold() * 1000L) {
            return;
        }
        // Defaults to 0 when nothing has been shown yet. The interval is in hours, so an interval
        // of 24 needs 86,400,000 ms since this value.
        long last = prefs().getLong("last_show_time", 0);
        if (now - last < DataCallbackManager.getFrontInterval() * 3600000L) {
            return;
        }
        show(PhoneCoolerApp.instance);
        // Written only after show, so a call that returns early never moves the interval forward.
        prefs().edit().putLong("last_show_time", now).apply();
    }

    private static void show(Context context) {
        // The application context is not an activity, and starting an activity from a non-activity
        // context needs NEW_TASK.
        Intent open = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, ID, open, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.cpu_notification_small)
                .setContentTitle(context.getString(R.string.front_notify_title))
                .setContentText(context.getString(R.string.front_notify_text))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TAG, ID, notification);
    }
}
