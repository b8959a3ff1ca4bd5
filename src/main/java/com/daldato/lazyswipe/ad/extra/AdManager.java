/*
 * Holds the panel's placement ids as public static ints that callers may reassign, plus a debug
 * flag. init() only logs that flag, so setDebug must run first for the log to show it.
 */
package com.daldato.lazyswipe.ad.extra;

import android.app.Application;

import com.daldato.lazyswipe.utils.Logger;

/** The swipe panel's ad placements. */
public class AdManager {
    public static int SEARCH_ID = 140201;
    public static int COLUMN_CARD_PID = 140202;
    public static int BIG_CARD_PID = 140203;
    public static int WALL_CARD_PID = 140204;

    private static boolean debug;

    public static void init(Application app) {
        Logger.log("AdManager", "init, debug " + debug);
    }

    public static void setDebug(boolean debug) {
        AdManager.debug = debug;
    }
}
