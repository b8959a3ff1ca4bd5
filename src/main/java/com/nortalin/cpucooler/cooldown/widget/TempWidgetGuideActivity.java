/*
 * Popup screen that shows the temperature widget guide layout and lets its title's left button
 * close it.
 */
package com.nortalin.cpucooler.cooldown.widget;

import android.os.Bundle;
import android.view.View;

import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.coolkeeper.instacooler.R;

public class TempWidgetGuideActivity extends DXPowerPopupActivity  {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_widget_guide_layout);
		MainTitle mainTitle = (MainTitle)findViewById(R.id.main_title);
		// The left title button behaves like the system back key.
		mainTitle.setLeftButtonOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}


}
