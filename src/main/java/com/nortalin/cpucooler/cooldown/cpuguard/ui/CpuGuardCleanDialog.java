/*
 * A CommonDialog with no title bar, button panel or dividers, whose body is an inflated layout
 * showing one app's icon, title, summary and an optional content title. Setters fill those views,
 * and only the close control dismisses it apart from touching outside. Each construction reports
 * one display stat, so every new dialog counts once.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.coolkeeper.instacooler.R;

public class CpuGuardCleanDialog extends CommonDialog implements View.OnClickListener{
	
	private TextView appTitle;
	private ImageView appIcon;
	private TextView appSummary;
	private TextView contentTitle;
	private TextView contentSummary;
	
	private CommonRippleRelativeLayout closeButton;
	
	public CpuGuardCleanDialog(Context context) {
		super(context);
		hideTitleBar();
		hideButtonPanel();
		// Views are looked up in the inflated view rather than the dialog, because it is attached
		// only by setBodyView below.
		View view = getLayoutInflater().inflate(R.layout.cpu_guard_clean_dialog, null);
		appTitle = (TextView) view.findViewById(R.id.cpu_app_title);
		appIcon = (ImageView) view.findViewById(R.id.cpu_icon);
		appSummary = (TextView) view.findViewById(R.id.cpu_app_summary);
		contentTitle = (TextView) view.findViewById(R.id.cpu_content_title);
		contentSummary = (TextView) view.findViewById(R.id.cpu_content_summary);
		closeButton = (CommonRippleRelativeLayout) view.findViewById(R.id.ic_close);
		closeButton.setOnClickListener(this);
		setBodyView(view);
		hideDividers();
		setCanceledOnTouchOutside(true);
		StatsReportHelper.reportNumber("cgc", "cgcds", 1);
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			this.dismiss();
		}
	}

	public void setAppTitle(String text) {
		appTitle.setText(text);
	}
	
	public void setAppIcon(Drawable icon) {
		appIcon.setImageDrawable(icon);
	}
	
	/**
	 * The text is parsed as HTML, so markup in the string renders as styled text.
	 */
	public void setAppSummary(String text) {
		appSummary.setText(Html.fromHtml(text));
	}
	
	public void setContentTitle(String text) {
		contentTitle.setVisibility(View.VISIBLE);
		contentTitle.setText(Html.fromHtml(text));
	}
	
	public void setTemperatureColor(int level) {
		// Uses the same HIGH_LEVEL threshold as the list rows, so a level equal to it gets the
		// abnormal color.
		if (level >= CpuGuardManager.HIGH_LEVEL) {
			contentTitle.setTextColor(getContext().getResources().getColor(R.color.cpu_guard_temp_abnormal_color));
		} else {
			contentTitle.setTextColor(getContext().getResources().getColor(R.color.cpu_guard_temp_normal_color));
		}
	}
	
	public void setContentSummaryRes(int summaryId) {
		contentSummary.setText(summaryId);
	}

}
