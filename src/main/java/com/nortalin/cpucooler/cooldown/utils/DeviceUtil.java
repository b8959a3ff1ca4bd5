/*
 * Static helpers that filter packages, check whether a package is installed and read the device's
 * Android id.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

public class DeviceUtil {
    /** This app and the system's own packages are never listed or stopped. */
    public static boolean isIgnoredPackage(String packageName) {
        // Null counts as ignored, as do this app, the "android" package and any name starting with
        // "com.android."; for example, "com.android.chrome" is ignored but
        // "com.google.android.gms" is not.
        return packageName == null
                || packageName.equals(PhoneCoolerApp.instance.getPackageName())
                || packageName.equals("android")
                || packageName.startsWith("com.android.");
    }

    /** The device's Android id. */
    public static String getDeviceKey(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 asks only for basic info; the call matters only for whether it throws.
            PhoneCoolerApp.instance.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
