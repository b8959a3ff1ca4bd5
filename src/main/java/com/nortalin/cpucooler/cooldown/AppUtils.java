/*
 * Collects package names of running non-system apps. getUserAppPackages first asks ActivityManager
 * for running processes; when hasNonSelfRunningApp finds none from another package, it uses
 * RunningAppLoader's list instead. Both paths drop system apps and ignored packages, skip
 * duplicates, and log and skip any package whose lookup throws, so one bad entry never aborts the
 * list. The Context comes from PhoneCoolerApp.instance, so these methods must run after the
 * application's onCreate has set it.
 */
package com.nortalin.cpucooler.cooldown;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.nortalin.cpucooler.cooldown.appinfo.AppInfoProvider;
import com.nortalin.cpucooler.cooldown.utils.DeviceUtil;
import com.daldato.process.RunningAppInfo;
import com.daldato.process.RunningAppLoader;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static ArrayList<String> getUserAppPackages() {
        Context context = PhoneCoolerApp.instance;
        ArrayList<String> result = new ArrayList<>();

        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningAppInfos = am.getRunningAppProcesses();

        // A null process list also takes this branch, because hasNonSelfRunningApp returns false
        // for null.
        if (!hasNonSelfRunningApp(runningAppInfos)) {
            // fallback list
            final List<RunningAppInfo> apps = RunningAppLoader.getRunningApps(context);
            if (apps != null) {
                for (RunningAppInfo app : apps) {
                    String packageName = app.getPackageName();
                    try {
                        if (AppInfoProvider.getAppInfo(packageName).isSystemApp) {
                            continue;
                        }
                        if (DeviceUtil.isIgnoredPackage(packageName)) {
                            continue;
                        }
                        // Duplicates are checked by a linear scan of the list, so the first
                        // occurrence wins and the order of first appearance is kept.
                        if (result.contains(packageName)) {
                            continue;
                        }
                        result.add(packageName);
                    } catch (Exception e) {
                        Logger.error("CommonUtils", "Exception caught: " + e);
                    }
                }
            }
        } else {
            for (RunningAppProcessInfo appInfo : runningAppInfos) {
                if (appInfo != null) {
                    String packageName;
                    // A process can host several packages and only the first listed is taken;
                    // processName is the fallback, and a name with a ':' suffix is not itself a
                    // package name.
                    if (null != appInfo.pkgList && appInfo.pkgList.length != 0) {
                        packageName = appInfo.pkgList[0];
                    } else {
                        packageName = appInfo.processName;
                    }
                    try {
                        if (AppInfoProvider.getAppInfo(packageName).isSystemApp) {
                            continue;
                        }
                        if (DeviceUtil.isIgnoredPackage(packageName)) {
                            continue;
                        }
                        if (result.contains(packageName)) {
                            continue;
                        }
                        result.add(packageName);
                        Logger.debug("CommonUtils", "user app:" + packageName);
                    } catch (Exception e) {
                        Logger.error("CommonUtils", "Exception caught: " + e);
                    }
                }
            }
        }

        return result;
    }

    public static boolean hasNonSelfRunningApp(final List<RunningAppProcessInfo> apps) {
        if (apps != null) {
            for (RunningAppProcessInfo appInfo : apps) {
                if (appInfo != null) {
                    String packageName;
                    if (null != appInfo.pkgList && appInfo.pkgList.length != 0) {
                        packageName = appInfo.pkgList[0];
                        // Entries with no pkgList are passed over here, so a list made only of
                        // such entries, or only of this app's own package, counts as having no
                        // other apps.
                        if (!PhoneCoolerApp.instance.getPackageName().equals(packageName)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static boolean isOnlineBuild() {
        // Compares two fixed literals, so the result does not change at run time; initSdks uses it
        // to decide whether a fresh install gets the lock screen enabled.
        return !"offline".equals("instacooler");
    }
}
