package com.renrelix.callmonitor.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo {
    /** The host app's package name identifies it to the server. */
    public static String getAppKey(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
