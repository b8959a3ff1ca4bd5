/*
 * Decides when to prompt the user to enable the lock screen, and shows that prompt. After register
 * adds the singleton as a StatusMonitor listener, each status update goes through shouldShowGuide.
 * That check looks at battery level, charging, the remote settings in RecommendPrefs and the
 * current lock-screen state. When it passes, showGuide posts a notification on newer platforms or
 * opens LockScreenGuideActivity on older ones, then records the show count and time that later
 * checks read. unregister stops these checks.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.StatusMonitor;
import com.lockscreen.sdk.LockScreenSettings;
import com.lockscreen.sdk.permission.PermissionChecker;

public class LockScreenGuideTrigger implements StatusMonitor.StatusListener {
	
	private static LockScreenGuideTrigger instance;
	/**
	 * Read when the singleton is constructed, so PhoneCoolerApp.instance must already be set
	 * before the first getInstance call.
	 */
	private Context context = PhoneCoolerApp.instance.getApplicationContext();
	
	private LockScreenGuideTrigger() {
	}
	
	/**
	 * Creates the single instance lazily on the first call; every later call returns that same
	 * object.
	 */
	public static LockScreenGuideTrigger getInstance() {
		if (instance == null) {
			synchronized (LockScreenGuideTrigger.class) {
				if (instance == null) {
					instance = new LockScreenGuideTrigger();
				}
			}
		}
		return instance;
	}
	
	public void register() {
		StatusMonitor.getInstance().addListener(this);
	}
	
	public void unregister() {
		StatusMonitor.getInstance().removeListener(this);
	}
	
	@Override
	public void onStatusChanged(StatusMonitor.StatusInfo status) {
		if (shouldShowGuide(status)) {
			showGuide();
		}
	}
	
	/**
	 * 判断是否应该引导用户打开屏保。根据以下条件：<br>
	 * 1. 电量 0 - 89%
	 * 2. 正在充电
	 * 3. 推荐开关为开
	 * 4. 安装时间超过阈值（默认 8 小时）
	 * 5. 展示次数小于总展示次数
	 * 6. 当前时间与上次展示时间间隔超过「某个阈值」
	 * 7. 屏保没有被打开
	 */
	private boolean shouldShowGuide(StatusMonitor.StatusInfo status) {
		boolean shouldShow = false;
		// Requires a level from 0 to 89 while charging. For example, level 95 while charging
		// fails, and level 50 on battery fails.
		if (status != null && status.level >= 0 && status.level <= 100
				&& status.charging != 0 && status.level <= 89) { // 1 2
			if (RecommendPrefs.isRecommendEnabled()) { // 3
				long now = System.currentTimeMillis();
				long installTime = GlobalConfig.getFirstStartTime();
				long newProTime = RecommendPrefs.getNewProTime();
				// 检查安装时间是否超过阈值
				if (installTime > now || (now - installTime) >= newProTime) { // 4
					// 展示次数小于总展示次数
					if (RecommendPrefs.getHasShowTimes() < RecommendPrefs
							.getShowTimes()) { // 5
						// 检查当前时间与上次展示时间间隔
						long showNowTime = RecommendPrefs.getShowNowTime();
						long intTime = RecommendPrefs.getIntTime();
						// The stored show time defaults to 0, so the first check passes. After a
						// show at 09:00, with the default 36-hour interval, the next prompt is
						// possible from 21:00 the following day.
						if (showNowTime > now
								|| (now - showNowTime) >= intTime) { // 6
							// All six flags must be false: lock screen not enabled, not already
							// opened, not opened from front or from notification, and neither of
							// the other packages' guide flags set.
							if (!LockScreenSettings.getInstance(context)
									.isEnabled()
									&& !RecommendPrefs.isLockScreenOpened()
									&& !LockScreenSettings
											.getInstance(context)
											.isOpenedByFront()
									&& !LockScreenSettings
											.getInstance(context)
											.isOpenedByNotify()
									&& !RecommendPrefs
											.isBatteryGuideEnabled()
									&& !RecommendPrefs
											.isChargingGuideEnabled()) { // 7
								shouldShow = true;
							}
						}
					}
				}
			}
		}
		return shouldShow;
	}
	
	private void showGuide() {
		// LOLLIPOP is API 21, so the notification path applies from API 22 upward.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			LockScreenNotifier.showNotification(context);
		} else {
			// Returning here also skips the counters below, so a prompt without permission does
			// not use up a show and is checked again on the next update.
			if (!PermissionChecker.hasPermission(context)) {
				return;
			}
			Intent i = new Intent(context, LockScreenGuideActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(i);
		}
		// Updated after either path, so conditions 5 and 6 limit later prompts. With the default
		// limit of 3, a fourth prompt never appears.
		RecommendPrefs.setHasShowTimes(RecommendPrefs.getHasShowTimes() + 1);
		RecommendPrefs.setShowNowTime(System.currentTimeMillis());
	}
	
}
