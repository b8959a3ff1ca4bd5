/*
 * Closes the panel through SwipeManager on any call-state broadcast whose state is not idle.
 */
package com.daldato.lazyswipe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.daldato.lazyswipe.SwipeManager;

/** A ringing or answered call closes the panel. */
public class PhoneReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Ringing, off-hook and a missing state all differ from idle, so each of them closes the
        // panel.
        if (!TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            SwipeManager.getInstance().disableSwipe(true);
        }
    }
}
