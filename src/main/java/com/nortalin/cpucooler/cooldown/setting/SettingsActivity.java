/*
 * Shows the settings screen: a Celsius/Fahrenheit switch, a cool-down reminder switch and, when
 * available, a swipe entry row, each built with SettingItem.create into setting_items. Switch
 * changes are written to GlobalConfig. onResume reads the stored values back into the switches, so
 * they match the saved settings whenever the screen returns. Clicking a switch row toggles its
 * checkbox, which runs the same listener as a direct tap.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.SdkBridge;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.DXPowerPopupActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.MainTitle;
import com.coolkeeper.instacooler.R;

/**
 * 设置界面
 */
public class SettingsActivity extends DXPowerPopupActivity {

    private MainTitle titleBar;
    private SettingItem celsiusItem, cooldownItem, swipeItem;
    private LinearLayout itemContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_settings);
        itemContainer = (LinearLayout) findViewById(R.id.setting_items);

        setupItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing true makes the switch follow the stored unit. If that changes its state, the
        // check listener runs, finds the value already stored and only refreshes the description.
        refreshUnit(true);
        refreshCooldownItem();
    }

    private void setupItems() {
        // 摄氏/华氏温度
        celsiusItem = SettingItem.create(itemContainer, true, R.string.celsius_fahrenheit_title,
                new SettingItem.SwitchListener() {
                    @Override
                    public void onSwitchChanged(boolean switchEnabled, boolean checked) {
                        // The stored value is written only when it differs, so the state change
                        // made by onResume does not write the same value again.
                        if (GlobalConfig.isCelsius() != checked) {
                            GlobalConfig.setCelsius(checked);
                        }
                        // Only the description is updated here, because the switch already shows
                        // the new state. Checked means Celsius.
                        refreshUnit(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the opposite state fires onSwitchChanged exactly as a tap on the
                        // checkbox would.
                        celsiusItem.setChecked(!celsiusItem.isChecked());
                    }
                });

        // 降温提醒
        cooldownItem = SettingItem.create(itemContainer, true, R.string.cpu_cool_down_remind_txt,
                new SettingItem.SwitchListener() {
                    @Override
                    public void onSwitchChanged(boolean switchEnabled, boolean checked) {
                        if (GlobalConfig.isShowNoti() != checked) {
                            // The reminder setting is written only when it differs from the
                            // checkbox. refreshCooldownItem in onResume therefore never writes a
                            // value back.
                            GlobalConfig.setShowNoti(checked);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cooldownItem.setChecked(!cooldownItem.isChecked());
                    }
                });

        // 滑动进入
        if (SdkBridge.isRunning()) {
            // The swipe row is added only while SdkBridge reports running, so swipeItem stays null
            // otherwise. It uses arrow mode, so its empty switch listener is never called, and
            // only the click, which opens the SDK screen, matters.
            swipeItem = SettingItem.create(itemContainer, false, R.string.swipe_enter,
                    new SettingItem.SwitchListener() {
                        @Override
                        public void onSwitchChanged(boolean switchEnabled, boolean checked) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SdkBridge.startWithContext(SettingsActivity.this);
                        }
                    });
        }

        titleBar = (MainTitle) findViewById(R.id.main_title);
        titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Checked means Celsius. The description always follows the stored unit, and updateSwitch
     * decides whether the switch is also set.
     */
    private void refreshUnit(boolean updateSwitch) {
        if (GlobalConfig.isCelsius()) {
            celsiusItem.setDescription(R.string.celsius);
            if (updateSwitch) {
                celsiusItem.setChecked(true);
            }
        } else {
            celsiusItem.setDescription(R.string.fahrenheit);
            if (updateSwitch) {
                celsiusItem.setChecked(false);
            }
        }
    }

    private void refreshCooldownItem() {
        // setChecked fires the listener only if the state actually changes, and that listener then
        // finds the stored value equal and writes nothing.
        cooldownItem.setChecked(GlobalConfig.isShowNoti());
    }
}
