package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears that the user dismissed the CPU-guard notification (extra "notification_name" 1). */
public class NotificationDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and is ignored, as is any value other than 1.
        if (intent.getIntExtra("notification_name", 0) == 1) {
            CpuGuardNotificationManager.getInstance().cancelNotification();
        }
    }
}
