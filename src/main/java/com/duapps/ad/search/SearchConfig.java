package com.duapps.ad.search;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The search page's settings. The trending app id comes from the manifest's meta-data
 * "yahoo_search_app_id"; without it the search buzz is off.
 */
public class SearchConfig {
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Null when the app has no meta-data, when the key is missing, or when the package is
            // not found.
            return metaData == null ? null : metaData.getString("yahoo_search_app_id");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** An engine's url is the prefix that the typed query is appended to. */
    public static String buildSearchUrl(Context context, String url) {
        // Returns url unchanged, and context is not read.
        return url;
    }

    /** A trending link's URL is loaded as it is. */
    public static String getSearchUrl(Context context, String url) {
        return url;
    }
}
