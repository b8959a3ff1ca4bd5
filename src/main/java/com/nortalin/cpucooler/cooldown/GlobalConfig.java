package com.nortalin.cpucooler.cooldown;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's settings, counters and times, kept in SharedPreferences. Times are in ms. */
public class GlobalConfig {
    private static SharedPreferences prefs() {
        // PhoneCoolerApp.instance must be set before any method here is called.
        return PhoneCoolerApp.instance.getSharedPreferences("global_config", Context.MODE_PRIVATE);
    }

    /**
     * Null when the package lookup fails. Callers then use 0 for the values it would give.
     */
    private static PackageInfo ownPackage() {
        try {
            return PhoneCoolerApp.instance.getPackageManager()
                    .getPackageInfo(PhoneCoolerApp.instance.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True on the first start and on the first start after the version code changed. */
    public static boolean checkVersionUpdate() {
        PackageInfo info = ownPackage();
        int current = info == null ? 0 : info.versionCode;
        // The default of -1 never matches the current code, even when that code is 0, so the very
        // first start returns true.
        int stored = prefs().getInt("version_code", -1);
        if (stored == current) {
            return false;
        }
        // The new code is stored, so only the first call after a change returns true. For example,
        // with 12 stored and 13 current, the first call stores 13 and returns true, and the next
        // call returns false.
        prefs().edit().putInt("version_code", current).apply();
        return true;
    }

    public static long getFirstStartTime() {
        return prefs().getLong("first_start_time", 0);
    }

    public static void setFirstStartTime() {
        // Each call overwrites the stored time with the current time.
        prefs().edit().putLong("first_start_time", System.currentTimeMillis()).apply();
    }

    public static long getInstallTime() {
        PackageInfo info = ownPackage();
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getUpdateTime() {
        PackageInfo info = ownPackage();
        return info == null ? 0 : info.lastUpdateTime;
    }

    /** Installed and never updated since. */
    public static boolean isFirstInstall() {
        // Also true when the package info could not be read, since both times are then 0.
        return getInstallTime() == getUpdateTime();
    }

    /** A user counts as organic until a deep link shows where the install came from. */
    public static boolean isOrganicUser() {
        return prefs().getBoolean("organic_user", true);
    }

    public static void clearOrganicUser() {
        prefs().edit().putBoolean("organic_user", false).apply();
    }

    public static int getDeepLinkCount() {
        return prefs().getInt("deep_link_count", 0);
    }

    public static void setDeepLinkCount(int count) {
        prefs().edit().putInt("deep_link_count", count).apply();
    }

    public static String getDeepLinkString() {
        // Defaults to "" when no link has been stored.
        return prefs().getString("deep_link_string", "");
    }

    public static void setDeepLinkString(String link) {
        prefs().edit().putString("deep_link_string", link).apply();
    }

    public static void setDeepLinkTime() {
        prefs().edit().putLong("deep_link_time", System.currentTimeMillis()).apply();
    }

    public static long getDeepLinkTime() {
        return prefs().getLong("deep_link_time", 0);
    }

    /** The install referrer; null until one is known. */
    public static String getReferrer() {
        return prefs().getString("referrer", null);
    }

    public static long getStatusReportTime() {
        return prefs().getLong("status_report_time", 0);
    }

    public static void setStatusReportTime(long time) {
        prefs().edit().putLong("status_report_time", time).apply();
    }

    public static boolean needReportAf() {
        // True until markAfReported has run.
        return !prefs().getBoolean("af_reported", false);
    }

    public static void markAfReported() {
        prefs().edit().putBoolean("af_reported", true).apply();
    }

    /** True the first time an action is seen, so each action is classified once. */
    public static boolean shouldClassify(int action) {
        // Each action has its own key, for example "classified_5" for action 5.
        String key = "classified_" + action;
        if (prefs().getBoolean(key, false)) {
            return false;
        }
        prefs().edit().putBoolean(key, true).apply();
        return true;
    }

    public static boolean isCelsius() {
        // Defaults to Celsius.
        return prefs().getBoolean("celsius", true);
    }

    public static void setCelsius(boolean celsius) {
        prefs().edit().putBoolean("celsius", celsius).apply();
    }

    /** The "cool-down reminder": whether the CPU-guard notification may show. */
    public static boolean isShowNoti() {
        // Defaults to showing.
        return prefs().getBoolean("show_noti", true);
    }

    public static void setShowNoti(boolean show) {
        prefs().edit().putBoolean("show_noti", show).apply();
    }

    /** 0 when the package is not installed. */
    public static long getInstallTimeOf(String packageName) {
        try {
            return PhoneCoolerApp.instance.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Null until it has been worked out. */
    public static String getBuildVariant() {
        return prefs().getString("build_variant", null);
    }

    public static void setBuildVariant(String variant) {
        prefs().edit().putString("build_variant", variant).apply();
    }

    /** The unselect dialog's "don't ask again". */
    public static boolean isCpuDialogSelected() {
        // Defaults to false.
        return prefs().getBoolean("cpu_dialog_selected", false);
    }

    public static void setCpuDialogSelected(boolean selected) {
        prefs().edit().putBoolean("cpu_dialog_selected", selected).apply();
    }

    /** How many scans found the app using the CPU at a high level. */
    public static int getAbnormalCount(String packageName) {
        // Each package has its own count, starting at 0.
        return prefs().getInt("abnormal_count_" + packageName, 0);
    }

    public static void addAbnormalCount(String packageName) {
        // The count is read and then written back one higher, so it grows by 1 on each call.
        prefs().edit().putInt("abnormal_count_" + packageName, getAbnormalCount(packageName) + 1).apply();
    }
}
