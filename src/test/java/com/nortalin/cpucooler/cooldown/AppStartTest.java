/*
 * Robolectric tests of start-up and the battery-driven temperature path. A helper broadcasts
 * ACTION_BATTERY_CHANGED and drains the main looper so receivers run before any assertion. The
 * tests check four things: StatusMonitor listeners and CpuGuardManager see the reading, start-up
 * leaves an alarm whose PendingIntent action is "alarm_receiver" plus a first start time, a cached
 * config body switches the lock screen on, and MainActivity shows the temperature in the chosen
 * unit and stops following battery changes once paused.
 */
package com.nortalin.cpucooler.cooldown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.lockscreen.sdk.LockScreenSettings;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Temperature is given in tenths of a degree Celsius, so 372 means 37.2 °C. The scale is fixed
     * at 100 so the level reads as a percentage. Idling the main looper delivers the broadcast
     * before this method returns.
     */
    static void sendBattery(Context context, int tenthsCelsius, int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsCelsius);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        context.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryChangeReachesStatusListenersAndTemperature() {
        final List<StatusMonitor.StatusInfo> heard = new ArrayList<>();
        StatusMonitor.getInstance().addListener(new StatusMonitor.StatusListener() {
            @Override
            public void onStatusChanged(StatusMonitor.StatusInfo status) {
                heard.add(status);
            }
        });
        sendBattery(app, 372, 60, BatteryManager.BATTERY_STATUS_CHARGING);

        assertEquals(1, heard.size());
        assertEquals(60, heard.get(0).level);
        // The charging field is an int, and BATTERY_STATUS_CHARGING must turn it non-zero.
        assertTrue(heard.get(0).charging != 0);
        // The tenth of a degree is not kept: a reading of 372 comes back as exactly 37.0, with
        // zero tolerance.
        assertEquals(37f, CpuGuardManager.getInstance().getTemperature(), 0f);
    }

    @Test
    public void startArmsAliveAlarmAndStoresFirstStartTime() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean armed = false;
        // Nothing is started here, so the alarm must already be armed by the application's
        // start-up. Every scheduled alarm is scanned, and armed becomes true if any of them has a
        // PendingIntent whose saved intent carries the "alarm_receiver" action.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            armed |= alarm.operation != null
                    && "alarm_receiver".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(armed);
        assertTrue(GlobalConfig.getFirstStartTime() > 0);
    }

    @Test
    public void defaultSwitchBodyReadByFetchTurnsLockScreenOn() {
        assertFalse(LockScreenSettings.getInstance(app).isEnabled());
        // The switch key depends on whether GlobalConfig counts the user as organic, so the stored
        // body uses the key the code will read.
        String slotKey = GlobalConfig.isOrganicUser() ? "org_switch" : "switch";
        // The body goes straight into the "data_pipe" preferences under the lock screen slot, and
        // the assertion shows fetchCachedConfigs picks it up from there.
        app.getSharedPreferences("data_pipe", Context.MODE_PRIVATE).edit()
                .putString(AdPlacementIds.lockScreenDefaultSlot, "{\"" + slotKey + "\": true}").commit();

        DataCallbackManager.fetchCachedConfigs();
        assertTrue(LockScreenSettings.getInstance(app).isEnabled());
    }

    @Test
    public void mainActivityShowsTemperatureInChosenUnitAndMenu() {
        sendBattery(app, 370, 80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView number = (TextView) activity.findViewById(R.id.main_temp_num);
        TextView unit = (TextView) activity.findViewById(R.id.main_temp_unit);
        // A reading of 370 tenths shows as "37.0" in Celsius. After switching to Fahrenheit, 37 ×
        // 9/5 + 32 gives "98.6".
        assertEquals("37.0", number.getText().toString());
        assertEquals("°C", unit.getText().toString());

        GlobalConfig.setCelsius(false);
        // The unit change is picked up through a pause and resume cycle.
        controller.pause().resume();
        assertEquals("98.6", number.getText().toString());
        assertEquals("°F", unit.getText().toString());

        View menu = activity.findViewById(R.id.setting_menu);
        // The settings menu starts hidden, and clicking the title's right button shows it.
        assertEquals(View.GONE, menu.getVisibility());
        activity.findViewById(R.id.title_right_btn).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    @Test
    public void mainScreenFollowsBatteryUntilLeft() {
        sendBattery(app, 385, 80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView number = (TextView) controller.get().findViewById(R.id.main_temp_num);
        // A reading of 385 tenths (38.5 °C) shows as "38.0", so the half degree is dropped rather
        // than rounded up.
        assertEquals("38.0", number.getText().toString());

        sendBattery(app, 470, 80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("47.0", number.getText().toString());

        // Once paused, the screen no longer follows battery broadcasts: the text stays "47.0"
        // although a 38.5° reading arrives.
        controller.pause();
        sendBattery(app, 385, 80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("47.0", number.getText().toString());
    }
}
