/*
 * Static wrappers over android.util.Log. d, debug and log format their pattern with the arguments
 * and write at debug or info priority. warn and error pass their text through unchanged. e,
 * logException and error(tag, Throwable) all log the throwable's message with its stack trace.
 */
package com.nortalin.cpucooler.cooldown;

import android.util.Log;

/** The app's logging; messages are String.format patterns. */
public class Logger {
    private static String format(String format, Object... args) {
        // With no arguments the pattern is logged as it stands, so a literal "%" is harmless
        // there. With arguments it goes through String.format, where a stray "%" throws.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void log(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, Throwable t) {
        // String.valueOf makes a throwable with no message log as "null" plus its stack trace.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void e(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        error(tag, t);
    }
}
