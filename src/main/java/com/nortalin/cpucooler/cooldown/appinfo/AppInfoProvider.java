/*
 * Reads package information with signatures from PackageManager. The static lookup uses the
 * application context. An instance is bound to the given context and reads its own package.
 */
package com.nortalin.cpucooler.cooldown.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

/** Package information with signatures; getInstance(context) gives this app's. */
public class AppInfoProvider {
    private final Context context;

    private AppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Makes a new object on each call; nothing is cached.
     */
    public static AppInfoProvider getInstance(Context context) {
        return new AppInfoProvider(context);
    }

    /** Null when the package is not installed. */
    public static AppInfo getAppInfo(String packageName) {
        // Uses the application instance, not a caller's context.
        PackageInfo info = load(PhoneCoolerApp.instance, packageName);
        return info == null ? null : new AppInfo(info);
    }

    public PackageInfo getPackageInfo() {
        return load(context, context.getPackageName());
    }

    /**
     * Asks for GET_SIGNATURES, so the result carries the package's signatures. Returns null when
     * the package is not found.
     */
    private static PackageInfo load(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
