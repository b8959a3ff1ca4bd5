// Stand-in for the ad SDK's log helper: writes to android.util.Log.
package com.duapps.ad.base;

import android.util.Log;

public class LogHelper {
    public static boolean isLogEnabled() {
        return true;
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
