package com.dl.shell.scenerydispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.CallStateStore;
import com.renrelix.callmonitor.registry.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        SceneryRules.setInstance(null);
        SceneryDispatcher.Config config = new SceneryDispatcher.Config(app);
        config.environment = "prod";
        SceneryDispatcher.getInstance().init(config);
        rules = SceneryRules.getInstance();
        // Past the new-user protect time.
        prefs.edit().putLong("install_time", System.currentTimeMillis() - 7 * 3600000L).commit();
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @Test
    public void setUpRegistersCallCallbacksStartsMonitorAndDetection() {
        assertNotNull(ServiceRegistry.getInstance().get(CallStateStore.class));
        assertEquals("com.renrelix.callmonitor.component.CallMonitorService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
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
    public void callEventShowsSceneAndLastShowStopsDetection() {
        prefs.edit().putInt("show_limit", 2).commit();
        CallActions actions = ServiceRegistry.getInstance().get(CallActions.class);
        actions.onStrangeReject();
        assertEquals(1, prefs.getInt("total_show_count", 0));
        assertNotNull(shadowOf(alarms()).peekNextScheduledAlarm());

        actions.onStrangeReject();
        assertEquals(2, prefs.getInt("total_show_count", 0));
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());

        actions.onStrangeReject();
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
