// Stand-in for the ad SDK's load and fetch stats: each report is logged and nothing else changes.
package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.LogHelper;

public class StatsReportHelper {
    private static final String TAG = "StatsReportHelper";

    public static void reportFetchResult(Context c, String result, int sid) {
        LogHelper.d(TAG, "fetch " + result + " sid=" + sid);
    }

    public static void reportLoadResult(Context c, int sid, int code, long elapsedMs) {
        LogHelper.d(TAG, "load sid=" + sid + " code=" + code + " " + elapsedMs + "ms");
    }
}
