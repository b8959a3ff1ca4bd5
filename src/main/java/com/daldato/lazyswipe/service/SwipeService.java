package com.daldato.lazyswipe.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.daldato.lazyswipe.SwipeManager;

/**
 * Keeps the swipe panel's process running and its trigger strips on screen while it is enabled.
 * start() makes the controller at once, so it can be enabled before Android has created the
 * service, and puts the strips on screen while the user's Swipe switch is on.
 */
public class SwipeService extends Service {
    /**
     * Either the service Android created or one made by start(). onCreate replaces the latter.
     */
    private static SwipeService instance;
    private static boolean enabled;

    /**
     * An instance made here is never attached by Android. It serves only setEnabled, which uses
     * static state and SwipeManager.
     */
    public static synchronized void start(Context context) {
        context.startService(new Intent(context, SwipeService.class));
        if (instance == null) {
            instance = new SwipeService();
        }
        // The strips go up only while the Swipe switch is on. Otherwise they are left as they are.
        if (SwipeManager.getInstance().isSwipeEnabled()) {
            instance.setEnabled(true);
        }
    }

    public static SwipeService getInstance() {
        return instance;
    }

    /** An enabled service puts the trigger strips on screen; a disabled one takes them away. */
    public void setEnabled(boolean enabled) {
        // Static, so the state survives when onCreate replaces the instance.
        SwipeService.enabled = enabled;
        if (enabled) {
            // Unlocking puts the strips up again after an edge switch has locked them.
            SwipeManager.getInstance().setSwipeLocked(false);
        } else {
            SwipeManager.getInstance().hideSwipeDelayed();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound.
        return null;
    }
}
