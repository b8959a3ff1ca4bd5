/*
 * A confirmation dialog for unselecting an app, built on CommonDialog with its own body holding
 * cancel and confirm buttons and an image-view check box. Confirm runs the caller's listener,
 * saves the check box state to GlobalConfig and dismisses; cancel only dismisses and reports. Each
 * construction reports one display stat.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.coolkeeper.instacooler.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CpuGuardUnselectDialog extends CommonDialog implements View.OnClickListener {

	private TextView appTitle;
	private ImageView appIcon;
	private TextView contentSummary;

	/**
	 * An ImageView used as a check box: taps toggle its selected state, which is read on confirm.
	 */
	private final ImageView checkBox;
	private View.OnClickListener confirmListener;

	public CpuGuardUnselectDialog(Context context) {
		super(context);

		hideTitleBar();

		hideButtonPanel();

		View view = getLayoutInflater().inflate(R.layout.cpu_guard_unselect_dialog, null);

		view.findViewById(R.id.cpu_unselect_dialog_cancel_btn).setOnClickListener(this);
		view.findViewById(R.id.cpu_unselect_dialog_confirm_btn).setOnClickListener(this);

		appTitle = (TextView) view.findViewById(R.id.cpu_unselect_dialog_app_title);
		appIcon = (ImageView) view.findViewById(R.id.cpu_unselect_dialog_icon);
		contentSummary = (TextView) view.findViewById(R.id.cpu_unselect_dialog_content_summary);
		checkBox = (ImageView) view.findViewById(R.id.cpu_guard_unselect_check);
		checkBox.setOnClickListener(this);
		hideDividers();
		setBodyView(view);
		setCanceledOnTouchOutside(true);
		StatsReportHelper.reportNumber("cgc", "cguds", 1);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.cpu_unselect_dialog_cancel_btn) {
			this.dismiss();
			StatsReportHelper.reportNumber("cgc", "cgudcac", 1);
		} else if (viewId == R.id.cpu_unselect_dialog_confirm_btn) {

			// The JSON report of the check box state is sent only when a listener is set; the
			// GlobalConfig flag below is saved either way.
			if (confirmListener != null) {
				confirmListener.onClick(v);
				JSONObject json = new JSONObject();
				try {
					json.put("cgudcs", checkBox.isSelected());
					StatsReportHelper.reportJson("cgjc", json);
				} catch (JSONException e) {
				}
			}
			// Once saved as true, the list adapter stops showing this dialog for later unselects
			// of high-level items.
			GlobalConfig.setCpuDialogSelected(checkBox.isSelected());
			this.dismiss();

		} else if (viewId == R.id.cpu_guard_unselect_check) {

			checkBox.setSelected(!checkBox.isSelected());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	public void setAppTitle(String text) {
		appTitle.setText(text);
	}

	public void setAppIcon(Drawable icon) {
		appIcon.setImageDrawable(icon);
	}

	/**
	 * Makes the summary visible and renders any HTML markup in the text.
	 */
	public void setContentSummary(String text) {
		contentSummary.setVisibility(View.VISIBLE);
		contentSummary.setText(Html.fromHtml(text));
	}

	/**
	 * The listener is called from the confirm click with the confirm button as its view; without
	 * one, confirm just saves the flag and closes.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}
}
