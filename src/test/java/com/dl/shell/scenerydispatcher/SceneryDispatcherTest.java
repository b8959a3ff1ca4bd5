package com.dl.shell.scenerydispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dl.shell.scenerydispatcher.trigger.TriggerManager;
import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.CallStateStore;
import com.renrelix.callmonitor.registry.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneryDispatcherTest {
    private static final String CALLER = "scenery_caller_strangereject";
    private Application app;
    private SharedPreferences prefs;
    private SceneryRules rules;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("scenery_prefs", Context.MODE_PRIVATE);
        rules = SceneryRules.getInstance();
        // Past the new-user protect time.
        prefs.edit().putLong("install_time", System.currentTimeMillis() - 7 * 3600000L).commit();
    }

    private boolean detectionScheduled() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && TriggerManager.ACTION_DETECT.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void setUpRegistersCallCallbacksStartsMonitorAndDetection() {
        assertNotNull(ServiceRegistry.getInstance().get(CallStateStore.class));
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.contains("com.renrelix.callmonitor.component.CallMonitorService"));
        assertTrue(detectionScheduled());
    }

    @Test
    public void eachRefusalHasItsOwnReason() {
        assertTrue(rules.canShowScene(app, CALLER, 0));

        rules.priority = Integer.MAX_VALUE;
        assertFalse(rules.canShowScene(app, CALLER, 0));
        rules.priority = SceneryDispatcher.DEFAULT_PRIORITY;

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(rules.canShowScene(app, "scenery_charge", 0));
        assertTrue(rules.canShowScene(app, CALLER, 0));

        prefs.edit().putInt("total_show_count", 24).commit();
        assertFalse(rules.canShowScene(app, CALLER, 0));
        prefs.edit().putInt("total_show_count", 0).commit();

        prefs.edit().putLong("install_time", System.currentTimeMillis() - 3600000L).commit();
        assertFalse(rules.canShowScene(app, CALLER, 0));
    }

    @Test
    public void sceneTriggerCountsEachShowAndLastShowStopsDetection() {
        prefs.edit().putInt("show_limit", 2).commit();
        CallStateStore store = ServiceRegistry.getInstance().get(CallStateStore.class);
        ServiceRegistry.getInstance().get(CallActions.class).onStrangeReject();
        assertEquals(0, prefs.getInt("total_show_count", 0));

        assertTrue(store.onSceneTrigger(5));
        assertEquals(1, prefs.getInt("total_show_count", 0));
        assertTrue(detectionScheduled());

        assertTrue(store.onSceneTrigger(5));
        assertEquals(2, prefs.getInt("total_show_count", 0));
        assertFalse(detectionScheduled());

        assertFalse(store.onSceneTrigger(5));
        assertEquals(2, prefs.getInt("total_show_count", 0));
    }

    @Test
    public void fakeSpamClickIsReportedStoredAndOpensDownloadPage() {
        ServiceRegistry.getInstance().get(CallActions.class).onFakeSpamClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, app.getSharedPreferences("scenery_report", Context.MODE_PRIVATE)
                .getInt("trigger_com.whosthat.callerid_spamforce", 0));
        assertEquals("spamforce", prefs.getString("trigger_scene_com.whosthat.callerid", null));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("market://details?id=com.whosthat.callerid"));
    }
}
