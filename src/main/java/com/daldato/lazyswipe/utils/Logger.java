package com.daldato.lazyswipe.utils;

import android.util.Log;

/** Debug logging of the swipe panel; DEBUG is set by SwipeManager.setEnvironment. */
public class Logger {
    public static boolean DEBUG;

    /**
     * log and d both write at debug level, whatever DEBUG holds.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
