/*
 * Posts a delivered native ad as a notification. schedule checks this ad's remote rules, picked by
 * the organic flag. If they pass, it requests the ad, and the AdShowRecord counts each one
 * delivered.
 */
package com.nortalin.cpucooler.cooldown.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.coolkeeper.instacooler.R;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

/** The ad shown in a notification, asked for at start and on every screen-on. */
public class NotifyAdController {
    /**
     * Uses the main-page placement id, and "NotifyAd" keys its counts.
     */
    static final AdShowRecord RECORD = new AdShowRecord("NotifyAd", AdPlacementIds.mainPagePid) {
        @Override
        void show(NativeAd ad) {
            Context context = PhoneCoolerApp.instance;
            // Auto-cancel removes the notification once the user taps it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.cpu_notification_small)
                    .setContentTitle(ad.getAdTitle())
                    .setContentText(ad.getAdBody())
                    .setAutoCancel(true);
            // When the big-ad switch is on, the expanded notification shows the full ad body
            // instead of one line.
            if (DataCallbackManager.getNotifyBigAdSwitch()) {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(ad.getAdBody()));
            }
            // Posting with tag "NotifyAd" and id 5 replaces any earlier ad notification, so at
            // most one is shown.
            Notification notification = builder.build();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify("NotifyAd", 5, notification);
        }
    };

    public static void schedule() {
        boolean organic = GlobalConfig.isOrganicUser();
        if (RECORD.allows(DataCallbackManager.getNotifyAdSwitch(organic),
                DataCallbackManager.getNotifyAdProTime(organic),
                DataCallbackManager.getNotifyAdShowLimit(organic),
                DataCallbackManager.getNotifyAdIntervalTime(organic))) {
            RECORD.request();
        }
    }
}
