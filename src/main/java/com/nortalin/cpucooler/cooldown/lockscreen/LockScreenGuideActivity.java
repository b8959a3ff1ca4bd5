/*
 * Shows a dialog-style screen that invites the user to enable the lock screen, and reports a
 * display statistic when it opens. The enable button turns the lock screen on in
 * LockScreenSettings, opens LockScreenContainer, shows a success toast and reports the click.
 * Every click, including the cancel image, closes the screen. While the screen is open it listens
 * to StatusMonitor and closes itself once an update shows the device is no longer charging. The
 * listener is removed in onDestroy.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.nortalin.cpucooler.cooldown.StatusMonitor;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.nortalin.cpucooler.cooldown.utils.ToastUtil;
import com.coolkeeper.instacooler.R;
import com.lockscreen.sdk.LockScreenContainer;
import com.lockscreen.sdk.LockScreenSettings;

public class LockScreenGuideActivity extends FragmentActivity implements
		View.OnClickListener, StatusMonitor.StatusListener {

	private ImageView cancelView;
	private Button enableButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_dialog);
		// Paired with removeListener in onDestroy, so charging updates reach this activity only
		// during its lifetime.
		StatusMonitor.getInstance().addListener(this);
		cancelView = (ImageView) findViewById(R.id.lockscreen_dialog_cancel);
		enableButton = (Button) findViewById(R.id.lockscreen_enable_bn);
		// 屏保引导dialog展示
		StatsReportHelper.reportNumber("lsc",
				"lsds", 1);
		StatsReportHelper.reportActivityAction(4, "屏保引导dialog，上报4级活跃");
		cancelView.setOnClickListener(this);
		enableButton.setOnClickListener(this);
		enableButton.setTypeface(FontUtil.getInstance(this).getTypeface());
	}

	@Override
	public void onClick(View v) {
		// The cancel image skips this branch and only reaches finish below.
		if (v == enableButton) {
			LockScreenSettings.getInstance(LockScreenGuideActivity.this)
					.setEnabled(true);
			Intent i = new Intent(LockScreenGuideActivity.this,
					LockScreenContainer.class);
			i.putExtra("lock_screen_from", 1);
			startActivity(i);
			ToastUtil.showToastFromResource(this, R.string.lock_screen_open_success);
			StatsReportHelper.reportNumber("lsc",
					"lsdbc", 1);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatusMonitor.getInstance().removeListener(this);
	}
	
	@Override
	public void onStatusChanged(StatusMonitor.StatusInfo status) {
		// A null status counts as not charging, so it also closes the dialog.
		boolean isCharging = status != null && status.charging != 0;
		if (!isCharging) {
			finish();
		}
	}
}
