/*
 * Posts the notification that invites the user to enable the lock screen, then reports display
 * statistics. showNotification builds one PendingIntent to LockScreenSettingActivity and a custom
 * RemoteViews layout. It attaches the intent both to the layout's confirm view and to the whole
 * notification. The tag and id it posts under are the ones LockScreenSettingActivity cancels when
 * opened from this notification.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.coolkeeper.instacooler.R;

public class LockScreenNotifier {
	
	public static void showNotification(Context context) {
		PendingIntent pi = createContentIntent(context);
		RemoteViews rv = createRemoteViews(context);
		
		// The same intent serves the confirm view and the notification body, so either tap opens
		// the settings screen with the same extra.
		rv.setOnClickPendingIntent(R.id.confirm, pi);
		// Auto-cancel removes the notification when its body is tapped; setDefaults(0) turns off
		// the default sound, vibration and lights.
		Notification notification = new NotificationCompat.Builder(context)
		.setAutoCancel(true).setSmallIcon(R.drawable.lock_screen_noti_samll)
		.setTicker(Html.fromHtml(context.getString(R.string.lock_screen_setting_content)))
		.setDefaults(0)
		.setContentIntent(pi)
		.setContent(rv)
		.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 屏保引导通知
		notificationManager.notify("LockScreenNotification", 2, notification);
		// 屏保引导通知展示
		StatsReportHelper.reportNumber(
				"lsc",
				"lsns", 1);
		// 屏保引导通知展示5级活跃
		StatsReportHelper.reportActivityAction(5,
				"屏保引导通知展示5级活跃");
	}

	private static PendingIntent createContentIntent(Context context) {
		Intent intent = new Intent(context, LockScreenSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		// LockScreenSettingActivity looks for this extra to turn the lock screen on as soon as it
		// opens.
		intent.putExtra("efk", "flsn");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
		// refreshes its extras.
		return PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private static RemoteViews createRemoteViews(Context context) {
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.screensaver_notification);
		rv.setTextViewText(R.id.message, Html.fromHtml(context.getString(R.string.lock_screen_setting_content)));
		return rv;
	}
}
