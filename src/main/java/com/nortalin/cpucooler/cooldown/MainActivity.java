/*
 * Builds the main screen: the title's right button reveals the settings menu, and the cool-down
 * button starts CpuGuardActivity. While resumed, the activity is a StatusMonitor listener, so
 * every battery update redraws the temperature. It registers in onResume and unregisters in
 * onPause, so a paused screen gets no callbacks. Back hides an open settings menu before it leaves
 * the screen.
 */
package com.nortalin.cpucooler.cooldown;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXReportMainActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.nortalin.cpucooler.cooldown.setting.SettingMenuView;
import com.nortalin.cpucooler.cooldown.utils.TemperatureFormatter;

/**
 * The main screen: the current temperature in the chosen unit, a button that opens the CPU
 * cooler, and the settings menu behind the title's right button. The temperature follows each
 * battery change while the screen shows.
 */
public class MainActivity extends DXReportMainActivity implements StatusMonitor.StatusListener {
    private SettingMenuView settingMenu;
    private TextView temperatureNumber;
    private TextView temperatureUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        MainTitle title = (MainTitle) findViewById(R.id.main_title);
        title.setTitleText(R.string.app_name);
        title.setRightButtonIcon(R.drawable.title_bar_button_info);
        settingMenu = (SettingMenuView) findViewById(R.id.setting_menu);
        title.setRightButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingMenu.setVisibility(View.VISIBLE);
            }
        });
        temperatureNumber = (TextView) findViewById(R.id.main_temp_num);
        temperatureUnit = (TextView) findViewById(R.id.main_temp_unit);
        findViewById(R.id.main_cool_down_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CpuGuardActivity.class);
                // Tags the launch with the extra "fr" set to "fm" for the receiving activity.
                intent.putExtra("fr", "fm");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // addListener ignores duplicates, so resuming again never registers this activity twice.
        StatusMonitor.getInstance().addListener(this);
        // Shows the current value at once instead of waiting for the next status change.
        showTemperature();
    }

    @Override
    protected void onPause() {
        StatusMonitor.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    public void onStatusChanged(StatusMonitor.StatusInfo status) {
        showTemperature();
    }

    private void showTemperature() {
        CpuGuardManager manager = CpuGuardManager.getInstance();
        // The flag is true unless the state is overheated, but CpuGuardManager returns tenths of
        // °C either way. For example, a battery at 38 °C gives 380. The formatter's array holds
        // the number text at index 0 and the unit text at index 1.
        String[] temperature = TemperatureFormatter.formatTemperature(this,
                manager.getTemperature(manager.getState() != CpuGuardManager.STATE_OVERHEATED));
        temperatureNumber.setText(temperature[0]);
        temperatureUnit.setText(temperature[1]);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open settings menu instead of finishing the activity.
        if (settingMenu.getVisibility() == View.VISIBLE) {
            settingMenu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
