/*
 * Keeps the lock-screen guide's remote settings and show history in the app preferences that
 * DataCallbackManager provides. applyConfig parses a config string with RecommendConfig and writes
 * the switch, the delay after first start, the maximum show count and the interval between shows.
 * LockScreenGuideTrigger reads these through the getters, whose defaults apply until a config is
 * stored, and it also writes the shown count and the last show time. Two more getters read a guide
 * flag from the preferences of two other packages, when those packages are installed.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.utils.DeviceUtil;

public class RecommendPrefs {
	
	public static void applyConfig(String config) {
		// A null or empty string, or a parse result of null, leaves all stored values unchanged.
		// applyConfig never resets the shown count or the last show time.
		if (!TextUtils.isEmpty(config)) {
			RecommendConfig c = RecommendConfig.parse(config);
			if (c != null) {
				setRecommendSwitch(c.recommendSwitch);
				setNewProTime(c.newProTime);
				setShowTimes(c.showTimes);
				setIntTime(c.intTime);
			}
		}
	}
	
	private static void setRecommendSwitch(boolean enabled) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean("recommend_switch", enabled);
		editor.apply();
	}
	
	public static boolean isRecommendEnabled() {
		// Defaults to false, so the guide stays off until a config turns it on.
		return getPrefs().getBoolean("recommend_switch", false);
	}
	
	private static void setNewProTime(long newProTime) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong("recommend_new_pro_time", newProTime);
		editor.apply();
	}
	
	public static long getNewProTime() {
		// Defaults to 8 hours. LockScreenGuideTrigger compares it with the difference between two
		// System.currentTimeMillis readings.
		return getPrefs().getLong("recommend_new_pro_time", 8 * RecommendConfig.HOUR);
	}
	
	private static void setIntTime(long intTime) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong("recommend_int_time", intTime);
		editor.apply();
	}
	
	public static long getIntTime() {
		// Defaults to 36 hours between shows.
		return getPrefs().getLong("recommend_int_time", 36 * RecommendConfig.HOUR);
	}
	
	private static void setShowTimes(int times) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("recommend_show_times", times);
		editor.apply();
	}
	
	public static int getShowTimes() {
		// Defaults to 3 shows in total.
		return getPrefs().getInt("recommend_show_times", 3);
	}
	
	public static void setHasShowTimes(int times) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("recommend_has_show_times", times);
		editor.apply();
	}
	
	public static int getHasShowTimes() {
		return getPrefs().getInt("recommend_has_show_times", 0);
	}
	
	public static void setShowNowTime(long showTime) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong("recommend_show_nowtime", showTime);
		editor.apply();
	}
	
	public static long getShowNowTime() {
		// The default 0 means no show has been recorded yet, so the interval check passes on the
		// first attempt.
		return getPrefs().getLong("recommend_show_nowtime", 0);
	}
	
	public static boolean isBatteryGuideEnabled() {
		SharedPreferences prefs = getSharedPrefsOfPackage("com.daldato.dxbs",
				"battery_global_configs_sp");
		// False when the package is missing, its preferences cannot be opened, or the flag is
		// unset.
		return prefs != null && prefs.getBoolean("lock_screen_guide", false);
	}
	
	public static boolean isChargingGuideEnabled() {
		SharedPreferences prefs = getSharedPrefsOfPackage(
				"com.daldato.optimizer.duplay", "charging_global_configs_sp");
		return prefs != null && prefs.getBoolean("lock_screen_guide", false);
	}
	
	/**
	 * 锁屏是否被开启。
	 */
	public static boolean isLockScreenOpened() {
		return getPrefs().getBoolean("lock_screen_opened", false);
	}
	
	@SuppressLint("WorldReadableFiles")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static SharedPreferences getSharedPrefsOfPackage(
			String packageName, String spName) {
		SharedPreferences prefs = null;
		// Tried only for installed packages. Any failure from createPackageContext or
		// getSharedPreferences is caught and leaves null, which both callers read as false.
		if (DeviceUtil.isPackageInstalled(packageName)) {
			try {
				Context c = PhoneCoolerApp.instance
						.createPackageContext(packageName,
								Context.CONTEXT_INCLUDE_CODE
										| Context.CONTEXT_IGNORE_SECURITY);
				// MODE_MULTI_PROCESS makes getSharedPreferences check the file on disk again, so
				// changes written by the other package's process can be seen.
				int mode = Context.MODE_WORLD_READABLE
						| Context.MODE_MULTI_PROCESS;
				prefs = c.getSharedPreferences(spName, mode);
			} catch (Throwable e) {
				
			}
		}
		return prefs;
	}
	
	private static SharedPreferences getPrefs() {
		return DataCallbackManager.getPrefs();
	}
}
