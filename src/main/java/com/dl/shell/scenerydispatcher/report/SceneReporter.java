/*
 * Keeps a show counter and a trigger counter for each package and scene. Both public methods build
 * a key and pass it to count, which increments that key in the "scenery_report" SharedPreferences
 * file and logs it.
 */
package com.dl.shell.scenerydispatcher.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.dl.shell.scenerydispatcher.utils.SceneLogger;

/** Counts the shows and triggers of each promoted app's scene in SharedPreferences. */
public class SceneReporter {
    private static void count(Context c, String key) {
        SharedPreferences prefs = c.getSharedPreferences("scenery_report", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first count stores 1; for example, reportShow(c, "a",
        // "b") writes 1 under "show_a_b".
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        SceneLogger.info("ShellScene", key);
    }

    public static void reportShow(Context c, String packageName, String scene) {
        count(c, "show_" + packageName + "_" + scene);
    }

    public static void reportTrigger(Context c, String packageName, String scene) {
        count(c, "trigger_" + packageName + "_" + scene);
    }
}
