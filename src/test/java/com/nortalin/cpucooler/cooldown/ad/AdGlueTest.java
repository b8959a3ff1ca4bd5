/*
 * Robolectric tests of the rules that decide when ads and landing-page notifications appear. Each
 * test stores a JSON config for a slot with DataPipe.store and fires the event the controller
 * reacts to: screen on, user present, the cooling result screen or a battery change. The outcome
 * is read from the controller's AdShowRecord daily count or from posted notifications. Install age
 * is faked through the package's firstInstallTime so protection windows measured from install can
 * be tested.
 */
package com.nortalin.cpucooler.cooldown.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.daldato.library.notify.DataPipe;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.TestNativeAd;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CPUGuardFinishActivity;
import com.nortalin.cpucooler.cooldown.landingpage.LPNotifyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdGlueTest {
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private void installedHoursAgo(long hours) {
        // Sets the install time to now minus the given hours: 5 puts it 5 × 3,600,000 ms earlier,
        // so the app looks five hours old.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - hours * HOUR;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Queues an ad, runs the caller, and tells whether the controller asked for and showed it. */
    private boolean showsAd(AdShowRecord record, int pid, Runnable caller) {
        // A show counts only if today's count rises by exactly one between before and after the
        // trigger.
        int before = record.getTodayCount();
        DuNativeAd.queueAd(pid, new TestNativeAd());
        caller.run();
        // Idling runs the broadcast receivers and any posted main-thread work before the count is
        // read.
        idle();
        boolean shown = record.getTodayCount() == before + 1;
        // Asking for the cached ad after the check keeps an unused queued ad from carrying into
        // the next call.
        new DuNativeAd(app, pid, 1).getCacheAd();
        return shown;
    }

    private final Runnable screenOn = new Runnable() {
        @Override
        public void run() {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        }
    };

    private final Runnable userPresent = new Runnable() {
        @Override
        public void run() {
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
    };

    @Test
    public void notifyAdOnScreenOnAppliesEachRule() {
        installedHoursAgo(5);
        int pid = AdPlacementIds.mainPagePid;
        AdShowRecord record = NotifyAdController.RECORD;
        // The shared rules protect the app for 2 hours after install and allow at most 2 shows at
        // least 1 hour apart. The org_ keys are the organic-user variants.
        String rules = "\"org_protect_time\": 2, \"org_show_limit\": 2, \"org_interval_time\": 1";

        DataPipe.store(AdPlacementIds.notifyAdSlot, "{\"org_switch\": false, " + rules + "}");
        // With the switch off nothing shows, even though the 5 hour install age is past the 2 hour
        // protection.
        assertFalse(showsAd(record, pid, screenOn));

        DataPipe.store(AdPlacementIds.notifyAdSlot, "{\"org_switch\": true, " + rules + "}");
        // At 1 hour old the app is still inside the 2 hour protection. At 5 hours the first show
        // happens and posts a notification with tag "NotifyAd" and id 5.
        installedHoursAgo(1);
        assertFalse(showsAd(record, pid, screenOn));
        installedHoursAgo(5);
        assertTrue(showsAd(record, pid, screenOn));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification("NotifyAd", 5));

        // Right after a show the 1 hour interval blocks another. Backdating the last show by 2
        // hours lets a second one through, which reaches the limit of 2. The limit then blocks a
        // third show even with the last time reset to 0.
        assertFalse(showsAd(record, pid, screenOn));
        app.getSharedPreferences("ad_shows", Context.MODE_PRIVATE).edit()
                .putLong("NotifyAd_last", System.currentTimeMillis() - 2 * HOUR).commit();
        assertTrue(showsAd(record, pid, screenOn));
        app.getSharedPreferences("ad_shows", Context.MODE_PRIVATE).edit().putLong("NotifyAd_last", 0).commit();
        assertFalse(showsAd(record, pid, screenOn));

        // The stored body carries only org_ keys, and with the organic flag cleared no show
        // happens even after the count is reset to 0.
        GlobalConfig.clearOrganicUser();
        app.getSharedPreferences("ad_shows", Context.MODE_PRIVATE).edit().putInt("NotifyAd_count", 0).commit();
        assertFalse(showsAd(record, pid, screenOn));
    }

    @Test
    public void fullScreenAdOnUserPresentAndScreenOnFollowsItsRules() {
        installedHoursAgo(30);
        int pid = AdPlacementIds.screenPid;
        AdShowRecord record = FullScreenAdController.RECORD;
        // With no config stored for the full-screen slot, user present shows nothing.
        assertFalse(showsAd(record, pid, userPresent));

        DataPipe.store(AdPlacementIds.fullScreenAdSlot,
                "{\"org_switch\": true, \"org_protect_time\": 24, \"org_show_limit\": 1, \"org_interval_time\": 0}");
        // Limit 1 with interval 0: user present shows once, and the screen-on that follows is
        // refused because the day's single show is used up.
        assertTrue(showsAd(record, pid, userPresent));
        assertFalse(showsAd(record, pid, screenOn));
    }

    @Test
    public void exitGuideAdOnResultScreenFollowsItsRules() {
        installedHoursAgo(30);
        int pid = AdPlacementIds.exitPagePid;
        final AdShowRecord record = ExitGuideAdController.RECORD;
        Runnable resultScreen = new Runnable() {
            @Override
            public void run() {
                // Status 34 is the value nothingToStopGivesPerfectStatus expects. Idling 5 seconds
                // of looper time lets the result screen's delayed steps run before the count is
                // read.
                Intent intent = new Intent(app, CPUGuardFinishActivity.class).putExtra("cpu_guard_temp_status", 34);
                Robolectric.buildActivity(CPUGuardFinishActivity.class, intent).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            }
        };
        assertFalse(showsAd(record, pid, resultScreen));

        // The exit guide reads its own key names. With a limit of 1 the first result screen shows
        // an ad and the second does not.
        DataPipe.store(AdPlacementIds.exitGuideSlot, "{\"eg_switch_org\": true, \"eg_limit_org\": 1}");
        assertTrue(showsAd(record, pid, resultScreen));
        assertFalse(showsAd(record, pid, resultScreen));
    }

    private void battery() {
        // The broadcast carries only a temperature of 370 tenths.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 370));
        idle();
    }

    @Test
    public void frontNotificationOnBatteryChangeFollowsSwitchThresholdAndInterval() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        battery();
        // With no front config, no notification with tag "FrontNotification" and id 4 is posted.
        assertNull(shadowOf(nm).getNotification("FrontNotification", 4));

        // A front_threshold of 3600 keeps the notification back; with 0 it is posted.
        DataPipe.store(AdPlacementIds.frontLandingPageSlot, "{\"front_switch\": true, \"front_threshold\": 3600}");
        battery();
        assertNull(shadowOf(nm).getNotification("FrontNotification", 4));

        DataPipe.store(AdPlacementIds.frontLandingPageSlot, "{\"front_switch\": true, \"front_threshold\": 0}");
        battery();
        assertNotNull(shadowOf(nm).getNotification("FrontNotification", 4));
        // After cancelAll, an immediate second battery change posts nothing even with threshold 0.
        nm.cancelAll();
        battery();
        assertNull(shadowOf(nm).getNotification("FrontNotification", 4));
    }

    @Test
    public void landingPageAlarmsAreArmedAndCancelled() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int before = shadowOf(alarms).getScheduledAlarms().size();
        // Passing true with hours {8, 20} adds one alarm per hour, two in all. Passing false with
        // the same hours removes both, bringing the count back to where it started.
        LPNotifyManager.getInstance().scheduleAlarms(true, new int[] {8, 20});
        assertEquals(before + 2, shadowOf(alarms).getScheduledAlarms().size());
        LPNotifyManager.getInstance().scheduleAlarms(false, new int[] {8, 20});
        assertEquals(before, shadowOf(alarms).getScheduledAlarms().size());
    }
}
