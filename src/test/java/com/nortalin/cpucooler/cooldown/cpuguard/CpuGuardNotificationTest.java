/*
 * Exercises the CPU-guard notification end to end under Robolectric. A battery reading of 48 makes
 * CpuGuardMonitor post a notification under tag "CpuGuardNotification" and id 1. Its remote
 * content shows the number and unit, its content intent opens CpuGuardActivity, and sending its
 * delete intent clears the manager's notified state. The second test shows tryShowNotification
 * refusing in three separate cases: right after a shown and cancelled notification, when the
 * stored show count equals DataCallbackManager.getShowCount(), and after the reminder row in
 * SettingsActivity has been clicked so GlobalConfig.isShowNoti() is false.
 */
package com.nortalin.cpucooler.cooldown.cpuguard;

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
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;
import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardNotificationManager;
import com.nortalin.cpucooler.cooldown.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpuGuardNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Looks up the notification by the same tag and id the manager posts with, and returns null
     * once it is cancelled; the null assertions rely on this.
     */
    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification("CpuGuardNotification", 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hotReadingPostsNotificationThatOpensCoolerAndCanBeDismissed() throws Exception {
        // No looper idle follows, so the notification must be posted within this call.
        CpuGuardMonitor.getInstance().onBatteryTemperature(48);
        Notification notification = posted();
        assertNotNull(notification);
        // Inflates the RemoteViews into real views, with a throwaway FrameLayout as parent, so
        // their text can be read.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("48", text(content, R.id.cpu_notification_temp_num));
        assertEquals("°C", text(content, R.id.cpu_notification_temp_unit));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CpuGuardActivity.class.getName(), open.getComponent().getClassName());
        // A missing extra would give the default 0 and fail the check against 1.
        assertEquals(1, open.getIntExtra("From", 0));

        notification.deleteIntent.send();
        // Runs whatever the delete intent triggered on the main thread before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CpuGuardNotificationManager.getInstance().isNotified());
        assertNull(posted());
    }

    @Test
    public void intervalCountAndReminderSwitchEachBlockTheNotification() {
        CpuGuardNotificationManager manager = CpuGuardNotificationManager.getInstance();
        assertTrue(manager.tryShowNotification());
        manager.cancelNotification();
        // Refused right after a show; setting the last show time to 0 next lifts this block, so
        // the count limit is tested on its own.
        assertFalse(manager.tryShowNotification());

        DataCallbackManager.setCpuNotifiLastShowTime(0);
        // With the interval cleared, a count equal to the limit from getShowCount() is enough to
        // refuse.
        DataCallbackManager.setCpuNotifiShowCount(DataCallbackManager.getShowCount());
        assertFalse(manager.tryShowNotification());
        assertNull(posted());

        // The count goes back to 0, so only the reminder switch can block the next try.
        DataCallbackManager.setCpuNotifiShowCount(0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        android.widget.LinearLayout rows = (android.widget.LinearLayout) settings.findViewById(R.id.setting_items);
        // Clicks every settings row whose title matches the reminder label; one click turns the
        // reminder off.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (app.getString(R.string.cpu_cool_down_remind_txt).equals(text(rows.getChildAt(i), R.id.title))) {
                rows.getChildAt(i).performClick();
            }
        }
        assertFalse(GlobalConfig.isShowNoti());
        assertFalse(manager.tryShowNotification());
        assertNull(posted());
    }
}
