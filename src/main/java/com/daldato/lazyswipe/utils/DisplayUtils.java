package com.daldato.lazyswipe.utils;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidth(Context c) {
        return c.getResources().getDisplayMetrics().widthPixels;
    }

    /** The big card needs a screen at least 720 pixels wide. */
    public static boolean isBigCardSupported(Context c) {
        return getScreenWidth(c) >= 720;
    }

    public static int dipToPx(Context c, int dip) {
        // dp times density, rounded. For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dip * c.getResources().getDisplayMetrics().density);
    }
}
