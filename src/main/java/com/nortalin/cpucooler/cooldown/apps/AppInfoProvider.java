/*
 * Builds a list entry from an installed app's label and icon.
 */
package com.nortalin.cpucooler.cooldown.apps;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

public class AppInfoProvider {
    public static AppInfo getAppInfo(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = PhoneCoolerApp.instance.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        // Throws NameNotFoundException for an uninstalled package. CpuGuardManager.scan catches it
        // and skips that app.
        return new AppInfo(packageName, String.valueOf(pm.getApplicationLabel(info)), pm.getApplicationIcon(info));
    }
}
