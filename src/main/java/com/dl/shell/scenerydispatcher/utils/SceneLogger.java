/*
 * Thin wrappers over android.util.Log. isDebug asks whether the "ShellScene" tag is loggable at
 * DEBUG, while debug and info write their messages without checking it.
 */
package com.dl.shell.scenerydispatcher.utils;

import android.util.Log;

public class SceneLogger {
    public static boolean isDebug() {
        return Log.isLoggable("ShellScene", Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
