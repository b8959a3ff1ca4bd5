/*
 * Settings screen with a checkbox bound to the lock screen's enabled state in LockScreenSettings.
 * When it is opened from the guide notification with efk "flsn", it first enables the lock screen,
 * cancels that notification, shows a toast and reports statistics. Only then does it build the
 * views, so the checkbox starts out checked. The back button in the title reopens MainActivity in
 * a fresh task and closes this screen.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.nortalin.cpucooler.cooldown.utils.ToastUtil;
import com.coolkeeper.instacooler.R;
import com.lockscreen.sdk.LockScreenSettings;

public class LockScreenSettingActivity extends DXPowerPopupActivity implements
		CompoundButton.OnCheckedChangeListener {

	private CheckBox switchBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_setting_layout);
		Intent i = getIntent();
		if (i != null) {
			String efk = i.getStringExtra("efk");
			if (efk != null && "flsn".equals(efk)) {
				LockScreenSettings.getInstance(LockScreenSettingActivity.this)
						.setEnabled(true);
				// A tap on the notification's confirm view does not trigger auto-cancel, so the
				// notification is removed here by the same tag and id it was posted with.
				NotificationManager notificationManager = (NotificationManager) PhoneCoolerApp.instance.getSystemService(Context.NOTIFICATION_SERVICE);
				// 从通知打开屏保后，删除屏保引导通知
				notificationManager.cancel("LockScreenNotification", 2);
				ToastUtil.showToastFromResource(this, R.string.lock_screen_open_success);
				// The extra's value itself is reported as the statistic key.
				StatsReportHelper.reportNumber(
						"lsc", efk, 1);
				StatsReportHelper.reportActivityAction(3, "屏保引导通知点击3级活跃");
			}
		}
		MainTitle title = (MainTitle) findViewById(R.id.main_title);
		switchBox = (CheckBox) findViewById(R.id.btn_switch);
		TextView textView = (TextView) findViewById(R.id.lock_screen_setting_title_tv);
		textView.setTypeface(FontUtil.getInstance(this).getTypeface());
		title.setLeftButtonIcon(R.drawable.ic_title_back);
		title.setLeftButtonOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(LockScreenSettingActivity.this,
						MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
		});

		// The listener is attached before the initial state is set. When the lock screen is
		// enabled, setChecked(true) fires onCheckedChanged, which writes the same value back; when
		// it is disabled the state does not change and no callback runs.
		switchBox.setOnCheckedChangeListener(this);
		switchBox.setChecked(LockScreenSettings.getInstance(LockScreenSettingActivity.this)
				.isEnabled());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Logger.log("LockScreenSettingActivity",
				"Checkbox state update: %b", isChecked);
		// Each toggle is saved at once, with no confirmation step.
		LockScreenSettings.getInstance(LockScreenSettingActivity.this).setEnabled(
				isChecked);
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

}
