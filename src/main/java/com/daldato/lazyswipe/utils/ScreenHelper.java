/*
 * Lazily creates one shared holder of display metrics, taken from the resources of the context
 * passed on the first call; contexts passed on later calls are not used.
 */
package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's metrics, read once. */
public class ScreenHelper {
    private static ScreenHelper instance;
    private final DisplayMetrics metrics;

    private ScreenHelper(Context c) {
        metrics = c.getResources().getDisplayMetrics();
    }

    public static synchronized ScreenHelper getInstance(Context c) {
        if (instance == null) {
            instance = new ScreenHelper(c);
        }
        return instance;
    }
}
