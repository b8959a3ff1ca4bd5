/*
 * Drives the lock-screen feature through fake battery broadcasts and Robolectric activities.
 * Charging at 50% posts a guide notification under tag "LockScreenNotification" and id 2, but only
 * the first time. Its content intent opens LockScreenSettingActivity, which enables
 * LockScreenSettings, cancels the notification, shows a success toast and checks its switch. A 95%
 * charging reading, discharging, or an already enabled lock screen posts nothing. The other tests
 * cover the settings switch and back button, the guide's enable button and unplug handling, and
 * the cards LockScreenContainer shows.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.daldato.library.notify.DataPipe;
import com.lockscreen.sdk.LockScreenContainer;
import com.lockscreen.sdk.LockScreenSettings;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void recommendationOn() {
        DataPipe.store(AdPlacementIds.lockScreenRecommendSlot, "{\"switch\": true, \"new_pro_time\": 0}");
    }

    /**
     * Builds a battery broadcast whose level is out of a scale of 100, so the level is the
     * percentage. It then idles the main looper so registered receivers handle the broadcast
     * before the caller asserts.
     */
    private void battery(int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Temperature is in tenths of a degree Celsius, so 370 is 37.0°C, the reading the
        // container test expects as "37°C".
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 370);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification guide() {
        return shadowOf(notifications()).getNotification("LockScreenNotification", 2);
    }

    @Test
    public void chargingPostsGuideOnceAndOpeningItTurnsLockScreenOn() {
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        Notification notification = guide();
        assertNotNull(notification);
        // Clears what was posted so the second charging broadcast can be told apart; its null
        // result shows the guide is posted only once.
        notifications().cancelAll();
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(guide());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent carries the extra "efk" set to "flsn", and the settings page receives
        // it as its launch intent.
        assertEquals("flsn", open.getStringExtra("efk"));
        // Re-posts the guide so the page's cancel of it can be seen afterwards.
        notifications().notify("LockScreenNotification", 2, notification);
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class, open)
                .setup().get();
        assertTrue(LockScreenSettings.getInstance(app).isEnabled());
        assertNull(guide());
        assertEquals(app.getString(R.string.lock_screen_open_success),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(((CheckBox) page.findViewById(R.id.btn_switch)).isChecked());
    }

    @Test
    public void fullBatteryUnpluggedOrLockScreenOnPostNothing() {
        // Each condition is tried in turn: 95% while charging, then unplugged, then enabled before
        // charging. None of them posts the guide.
        battery(95, BatteryManager.BATTERY_STATUS_CHARGING);
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        LockScreenSettings.getInstance(app).setEnabled(true);
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertNull(guide());
    }

    @Test
    public void settingPageSwitchTurnsLockScreenOnAndOffAndBackGoesToMain() {
        // Built without a launch intent, so the page opens with the lock screen still off.
        LockScreenSettingActivity page = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
        CheckBox box = (CheckBox) page.findViewById(R.id.btn_switch);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(LockScreenSettings.getInstance(app).isEnabled());
        box.performClick();
        assertFalse(LockScreenSettings.getInstance(app).isEnabled());
        // Back in the title bar starts MainActivity, read off the app's record of started
        // activities.
        page.findViewById(R.id.title_left_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideEnableButtonOpensContainerAndUnpluggingClosesGuide() {
        LockScreenGuideActivity guide = Robolectric.buildActivity(LockScreenGuideActivity.class).setup().get();
        // One click turns the setting on, starts LockScreenContainer and finishes the guide.
        guide.findViewById(R.id.lockscreen_enable_bn).performClick();
        assertTrue(LockScreenSettings.getInstance(app).isEnabled());
        assertEquals(LockScreenContainer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A fresh guide that stays open until the discharging broadcast below finishes it.
        LockScreenGuideActivity unplugged = Robolectric.buildActivity(LockScreenGuideActivity.class).setup().get();
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(unplugged.isFinishing());
    }

    /**
     * Collects every TextView under a view depth first, the view itself included, recursing into
     * each ViewGroup child.
     */
    private static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void containerListsCpuCardsAndTemperatureCardOpensMain() {
        // A discharging broadcast at 80% carries the 370 temperature from battery(), which gives
        // the container its reading.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        LockScreenContainer container = Robolectric.buildActivity(LockScreenContainer.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (TextView text : texts(container.getWindow().getDecorView())) {
            shown.add(text.getText().toString());
        }
        assertTrue(shown.contains(app.getString(R.string.cpu_state_card_title)));
        assertTrue(shown.contains(app.getString(R.string.cool_down_card_title)));
        assertTrue(shown.contains(app.getString(R.string.lock_screen_circle_des3)));
        assertTrue(shown.contains("37°C"));

        // Clicks the parent of the "37°C" text, the card itself; the card's click starts
        // MainActivity with extra "mfk" set to "fls".
        for (TextView text : texts(container.getWindow().getDecorView())) {
            if (text.getText().toString().equals("37°C")) {
                ((View) text.getParent()).performClick();
            }
        }
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("fls", main.getStringExtra("mfk"));
    }
}
