/*
 * Closes the panel through SwipeManager on every broadcast it receives; the intent's action is not
 * checked, so how the receiver is registered decides which events close it.
 */
package com.daldato.lazyswipe.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.lazyswipe.SwipeManager;

/** Turning the screen off closes the panel. */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SwipeManager.getInstance().disableSwipe(true);
    }
}
