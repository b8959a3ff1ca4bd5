/*
 * Wraps a PackageInfo and works out once whether the package is a system app.
 */
package com.nortalin.cpucooler.cooldown.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/** An installed package, with its signatures. */
public class AppInfo {
    public final boolean isSystemApp;
    private final PackageInfo packageInfo;

    AppInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        // A package without applicationInfo counts as not a system app.
        this.isSystemApp = packageInfo.applicationInfo != null
                && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
