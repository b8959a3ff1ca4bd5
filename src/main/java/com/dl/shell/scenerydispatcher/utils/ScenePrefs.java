/*
 * Typed getters and setters over the "scenery_prefs" SharedPreferences file. Each getter returns a
 * fixed default when its key is unset: six hours for new-user protection and for the show gap, 24
 * for the show limit, and 0 for counts, times and button types. Setters write with apply, so the
 * write reaches disk asynchronously, while later reads in the same process see the new value at
 * once. isAppInstalled asks PackageManager instead of the file.
 */
package com.dl.shell.scenerydispatcher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/** The scene rules' values and counts, kept in SharedPreferences. Times are in ms. */
public class ScenePrefs {
    /**
     * One hour in ms, so 6 * HOUR is 21,600,000.
     */
    private static final long HOUR = 3600000L;

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("scenery_prefs", Context.MODE_PRIVATE);
    }

    /** Stored the first time it is asked for. */
    public static long getInstallTime(Context c) {
        long time = prefs(c).getLong("install_time", 0);
        // Zero means the value was never stored, so the first call saves the current time and
        // every later call returns that same value.
        if (time == 0) {
            time = System.currentTimeMillis();
            prefs(c).edit().putLong("install_time", time).apply();
        }
        return time;
    }

    public static long getNewUserProtectTime(Context c) {
        return prefs(c).getLong("new_user_protect_time", 6 * HOUR);
    }

    public static long getLastShowTime(Context c) {
        return prefs(c).getLong("last_show_time", 0);
    }

    public static void setLastShowTime(Context c, long time) {
        prefs(c).edit().putLong("last_show_time", time).apply();
    }

    public static long getShowGap(Context c) {
        return prefs(c).getLong("show_gap", 6 * HOUR);
    }

    public static int getTotalShowCount(Context c) {
        return prefs(c).getInt("total_show_count", 0);
    }

    public static void setTotalShowCount(Context c, int count) {
        prefs(c).edit().putInt("total_show_count", count).apply();
    }

    public static int getShowLimit(Context c) {
        return prefs(c).getInt("show_limit", 24);
    }

    /**
     * Keyed by scene category, for example "button_type_scenery_caller_spamreject".
     */
    public static int getButtonType(Context c, String sceneCategory) {
        return prefs(c).getInt("button_type_" + sceneCategory, 0);
    }

    public static int getFakeCardButtonType(Context c) {
        return prefs(c).getInt("fake_card_button_type", 0);
    }

    /**
     * Keyed by package, so each promoted app keeps its own last trigger time.
     */
    public static void setTriggerTime(Context c, String packageName, long time) {
        prefs(c).edit().putLong("trigger_time_" + packageName, time).apply();
    }

    public static void setTriggerScene(Context c, String packageName, String scene) {
        prefs(c).edit().putString("trigger_scene_" + packageName, scene).apply();
    }

    /** Whether the app that would show the scene is installed. */
    public static boolean isAppInstalled(Context c, String packageName, String sceneCategory) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it does not know, and that
            // exception becomes false.
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
