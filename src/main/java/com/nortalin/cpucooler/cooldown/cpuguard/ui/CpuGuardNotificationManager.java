/*
 * Decides whether the CPU guard notification may be shown, and builds it. tryShowNotification
 * gates on a user setting, a new-user period from install time, a minimum gap since the last show
 * and a daily cap, with timestamps and the counter kept by DataCallbackManager. showNotification
 * builds a custom notification with the time and current temperature and records the show time
 * that the next gap check reads. The notified flag ties a show to a later cancelNotification,
 * which reports a cancel once per show.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.nortalin.cpucooler.cooldown.AppConfig;
import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.utils.TemperatureFormatter;
import com.coolkeeper.instacooler.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * use to show cpu guard notification
 * 
 * 
 */
public class CpuGuardNotificationManager {
	/**
	 * Filled in by the private constructor, which needs PhoneCoolerApp.instance to be set.
	 */
	private static PhoneCoolerApp app;
	private static NotificationManager notificationManager;
	private boolean notified;

	private static CpuGuardNotificationManager instance;

	public static CpuGuardNotificationManager getInstance() {
		if (instance == null) {
			instance = new CpuGuardNotificationManager();
		}

		return instance;
	}

	private CpuGuardNotificationManager() {
		app = PhoneCoolerApp.instance;

		notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Returns true only when showNotification was called. Both intervals are hours converted to
	 * milliseconds, e.g. an interval of 6 needs 6 * 3600000 = 21600000 ms to have passed; a gap
	 * exactly equal to the limit still blocks.
	 */
	public boolean tryShowNotification() {
		boolean showNotification = false;
		if (GlobalConfig.isShowNoti()) {
			long currentTime = System.currentTimeMillis();
			// check if the user installed the app within the new user interval
			if (currentTime - GlobalConfig.getInstallTime() <= 3600000L * DataCallbackManager.getNewUserIntervalTime()) {
				Logger.debug("CpuGuardNotification", "new user intervalTime return");
			}
			// check if the last notification is within the interval
			else if (currentTime - DataCallbackManager.getCpuNotifiLastShowTime() <= 3600000L
					* DataCallbackManager.getIntervalTime()) {
				Logger.debug("CpuGuardNotification", "intervalTime return");
			}

			else {
				int countShowed = DataCallbackManager.getCpuNotifiShowCount();
				int countLimit = DataCallbackManager.getShowCount();
				Logger.debug("CpuGuardNotification", "showed count == %d limit count = %d", countShowed, countLimit);
				// A limit of zero or less disables the notification. The count window is 24 hours
				// from the first show: inside it a count of 2 with limit 3 becomes 3 and shows,
				// while 3 returns false; after it the count restarts at 1 with now as the new
				// first show.
				if (countLimit > 0) {
					// check if within one day of the first show and under the count limit

					if (currentTime - DataCallbackManager.getCpuNotifiFirstShow() <= 86400000L) {
						if (countShowed >= countLimit) {
							Logger.debug("CpuGuardNotification", "count limit return");
							return showNotification;
						}
						countShowed++;
						DataCallbackManager.setCpuNotifiShowCount(countShowed);
					} else {
						DataCallbackManager.setCpuNotifiShowCount(1);
						DataCallbackManager.setCpuNotifiFirstShow(currentTime);
					}
					showNotification();

					showNotification = true;
				}
			}
		}

		return showNotification;

	}

	public void showNotification() {
		Spanned title = Html.fromHtml(app.getString(R.string.cpu_guard_notifi_title));
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
		Date resultdate = new Date(System.currentTimeMillis());
		Spanned content = Html.fromHtml(sdf.format(resultdate));
		String buttonText = app.getString(R.string.cpu_guard_dialog_right_btn);
		// Both the button and the notification body open CpuGuardActivity through the same pending
		// intent.
		RemoteViews contentView = new RemoteViews(AppConfig.PACKAGE_NAME, R.layout.cpu_guard_notification);
		PendingIntent intent = createContentIntent(app);
		contentView.setOnClickPendingIntent(R.id.cpu_notification_btn, intent);
		Notification notification = new Notification();

		contentView.setTextViewText(R.id.cpu_notification_title_des, title);
		contentView.setTextViewText(R.id.cpu_notification_content_des, content);
		contentView.setTextViewText(R.id.cpu_notification_btn, buttonText);

		int currentTemperature = CpuGuardManager.getInstance().getCurrentTemperature(false);
		String[] temperatureNums = TemperatureFormatter.formatTemperature(app, currentTemperature);
		// The first formatted part is parsed as a float and truncated, so "45.7" shows as 45; if
		// it does not parse, the number view stays unset and the unit is still written.
		try {
			contentView.setTextViewText(R.id.cpu_notification_temp_num,
					String.valueOf(Float.valueOf(temperatureNums[0]).intValue()));
		} catch (NumberFormatException e) {
			Logger.error("CpuGuardNotification", e);
		}
		contentView.setTextViewText(R.id.cpu_notification_temp_unit, temperatureNums[1]);

		notification.tickerText = title;
		notification.contentView = contentView;
		notification.contentIntent = intent;
		notification.icon = R.drawable.cpu_notification_small;
		// Auto-cancel removes it when tapped; swiping it away fires the delete broadcast to
		// NotificationDeleteReceiver with notification_name 1.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent deleteIntent = new Intent(app, NotificationDeleteReceiver.class).putExtra("notification_name", 1);
		notification.deleteIntent = PendingIntent.getBroadcast(app, 1, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		// The tag and id must match the ones in cancelNotification for it to remove this
		// notification.
		notificationManager.notify("CpuGuardNotification", 1, notification);
		notified = true;

		// report the notification show count
		StatsReportHelper.reportNumber("cgc", "cgnsv", 1);
		StatsReportHelper.reportEvent("cpc", ((PowerManager) app.getSystemService(Context.POWER_SERVICE)).isScreenOn() ? "cpaon" : "cpaoff");
		StatsReportHelper.reportActivityAction(5, "cpu guard 通知栏展示，上报5级活跃");
		// This is the time the interval check in tryShowNotification compares against.
		DataCallbackManager.setCpuNotifiLastShowTime(System.currentTimeMillis());
	}

	/**
	 * Always cancels, but reports only when a show is on record, then clears the flag so repeated
	 * calls report once.
	 */
	public void cancelNotification() {
		notificationManager.cancel("CpuGuardNotification", 1);
		if (notified) {
			notified = false;
			JSONObject json = new JSONObject();
			try {
				json.put("cgncb", "cgncbs");
				StatsReportHelper.reportJson("cgnck", json);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 and refreshes its extras,
	 * so the activity always receives From = 1.
	 */
	private static PendingIntent createContentIntent(Context ctx) {
		Intent notificationIntent = new Intent(ctx, CpuGuardActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("From", 1);
		return PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public void setNotified(boolean notified) {
		this.notified = notified;
	}

	public boolean isNotified() {
		return notified;
	}
}
