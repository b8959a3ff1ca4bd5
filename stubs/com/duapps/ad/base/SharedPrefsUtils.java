// Stand-in for the ad SDK's settings: the counts and ids the code reads, kept in
// SharedPreferences with plain defaults.
package com.duapps.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {
    private static final String PREFS_NAME = "du_ad_prefs";

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 0 or less means no history limit. */
    public static int getSearchRecordMaxCount(Context c) {
        return prefs(c).getInt("search_record_max_count", 10);
    }

    public static int getSearchEngineId(Context c) {
        return prefs(c).getInt("search_engine_id", 1);
    }

    /** 0 or less turns the search page's ads off. */
    public static int getSearchAdCount(Context c) {
        return prefs(c).getInt("search_ad_count", 3);
    }

    /** 1 or less turns the search buzz off. */
    public static int getSearchBuzzCount(Context c) {
        return prefs(c).getInt("search_buzz_count", 6);
    }

    public static boolean isRefreshOnFetchEnabled(Context c) {
        return prefs(c).getBoolean("refresh_on_fetch", true);
    }
}
