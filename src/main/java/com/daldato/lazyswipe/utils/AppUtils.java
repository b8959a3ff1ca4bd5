/*
 * Static helpers that ask system services about the network, the foreground packages, the lock
 * screen and this app's version code. When a service or its data is missing they fall back to
 * false, null or 0.
 */
package com.daldato.lazyswipe.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldato.lazyswipe.SwipeManager;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    public static boolean isNetworkConnected(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The packages of the processes in the foreground; null when none is known. */
    public static String[] getForegroundPackages(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        List<String> packages = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only processes at foreground importance count. Each one adds every package it hosts,
            // so one process can add several and a package shared by two processes appears twice.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.pkgList != null) {
                for (String pkg : info.pkgList) {
                    packages.add(pkg);
                }
            }
        }
        // An empty result becomes null, so callers have a single "none" case to check.
        return packages.isEmpty() ? null : packages.toArray(new String[0]);
    }

    public static boolean isScreenLocked() {
        // Reads the context held by SwipeManager, so that singleton must have its context before
        // this is called.
        KeyguardManager km = (KeyguardManager) SwipeManager.getInstance().getContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    /**
     * Another app's window flags cannot be read from here, so no foreground package is taken as
     * full screen; the edge view tells full screen apart instead.
     */
    public static boolean isForegroundFullScreen(Context c, String[] packages) {
        return false;
    }

    public static int getVersionCode(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version when the package lookup fails.
            return 0;
        }
    }
}
