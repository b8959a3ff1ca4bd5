/*
 * Reacts to the screen-on and user-present broadcasts that PhoneCoolerApp registers by
 * rescheduling the notification and full-screen ad controllers. Screen-on always reschedules the
 * notification ad, and reschedules the full-screen ad only when the keyguard is not locked.
 * User-present schedules the full-screen ad. The screen-state listener callback does nothing.
 */
package com.nortalin.cpucooler.cooldown;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortalin.cpucooler.cooldown.ad.FullScreenAdController;
import com.nortalin.cpucooler.cooldown.ad.NotifyAdController;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuProcessor;

public class ScreenOnReceiver extends BroadcastReceiver implements CpuProcessor.ScreenStateListener {

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("ScreenOnReceiver", "ScreenOnReceiver onReceive()");
        final String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.debug("ScreenOnReceiver", "Screen on");
            NotifyAdController.schedule();
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // When the keyguard is locked, the full-screen ad is not scheduled here and is left to
            // the user-present branch.
            boolean locked = km.isKeyguardLocked();
            if (!locked) {
                Logger.debug("ScreenOnReceiver", "Screen on is locked");
                FullScreenAdController.schedule();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Logger.debug("ScreenOnReceiver", "Screen user present");
            FullScreenAdController.schedule();
        }
    }

    @Override
    public void onScreenStateChanged(boolean isScreenOn) {

    }
}
