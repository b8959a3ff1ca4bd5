/*
 * Sends every reporting call to one debug log line under the tag SwipeStats. The count overloads
 * log the key, value and count separated by spaces. The JSON overloads log the key and the
 * object's string form, and refresh logs only its own name. None of them uses the context
 * argument.
 */
package com.daldato.lazyswipe.utils;

import android.content.Context;

import org.json.JSONObject;

/** Usage stats of the swipe panel. Nothing is uploaded here: each event is logged. */
public class StatsReporter {
    private static final String TAG = "SwipeStats";

    public static void reportEvent(Context c, String key, String value, int count) {
        Logger.log(TAG, key + " " + value + " " + count);
    }

    public static void report(Context c, String key, String value, int count) {
        reportEvent(c, key, value, count);
    }

    public static void reportCount(Context c, String key, String value, int count) {
        reportEvent(c, key, value, count);
    }

    public static void reportEvent(Context c, String key, JSONObject data) {
        Logger.log(TAG, key + " " + data);
    }

    public static void reportEventJson(Context c, String key, JSONObject data) {
        reportEvent(c, key, data);
    }

    public static void refresh(Context c) {
        Logger.log(TAG, "refresh");
    }
}
