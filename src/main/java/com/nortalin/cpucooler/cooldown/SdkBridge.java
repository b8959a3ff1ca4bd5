package com.nortalin.cpucooler.cooldown;

import android.app.Application;
import android.content.Context;

import com.daldato.lazyswipe.SwipeManager;

/** The app's hooks into the swipe panel. */
public class SdkBridge {
    /**
     * Set by every start and cleared only by stop.
     */
    private static boolean running;

    /** Starts the swipe panel with the application that AppConfig holds. */
    public static void start() {
        startWith(AppConfig.appContext);
    }

    private static void startWith(Context context) {
        // The application context is cast to Application, which SwipeManager.start takes.
        SwipeManager.start((Application) context.getApplicationContext());
        running = true;
    }

    public static boolean isRunning() {
        return running;
    }

    /** Starts the panel if needed and opens its settings page. */
    public static void startWithContext(Context c) {
        startWith(c);
        SwipeManager.getInstance().openSettings(c);
    }

    /** Stops the swipe service, taking the trigger strips away, once the user has switched swipe off. */
    public static void stop() {
        // Acts only after a start from this class, and only while swipe is switched off; otherwise
        // nothing changes.
        if (running && !SwipeManager.getInstance().isSwipeEnabled()) {
            SwipeManager.getInstance().setServiceEnabled(false);
            running = false;
        }
    }
}
