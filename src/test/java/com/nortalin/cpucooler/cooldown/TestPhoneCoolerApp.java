/*
 * Before handing over to the real start-up, onCreate uses reflection to reset a fixed list of
 * static fields, each named by class and field. Boolean fields go back to false and all others to
 * null. Because this happens before super.onCreate, start-up builds fresh instances instead of
 * reusing those left by an earlier test in the same JVM.
 */
package com.nortalin.cpucooler.cooldown;

import java.lang.reflect.Field;

/**
 * The app as each test starts it: Robolectric keeps one JVM for all tests, so the process-wide
 * singletons that a real process would start without are cleared first.
 */
public class TestPhoneCoolerApp extends PhoneCoolerApp {
    /**
     * Each row is a fully qualified class name followed by the name of a static field. If a class
     * or field is renamed, Class.forName or getDeclaredField throws, onCreate rethrows it as
     * IllegalStateException, and the application does not start.
     */
    private static final String[][] SINGLETONS = {
            {"com.nortalin.cpucooler.cooldown.PhoneCoolerApp", "instance"},
            {"com.nortalin.cpucooler.cooldown.DataCallbackManager", "prefs"},
            {"com.nortalin.cpucooler.cooldown.SdkBridge", "running"},
            {"com.nortalin.cpucooler.cooldown.StatusMonitor", "instance"},
            {"com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager", "instance"},
            {"com.nortalin.cpucooler.cooldown.cpuguard.CpuProcessor", "instance"},
            {"com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardNotificationManager", "instance"},
            {"com.nortalin.cpucooler.cooldown.lockscreen.LockScreenGuideTrigger", "instance"},
            {"com.lockscreen.sdk.LockScreenSettings", "instance"},
            {"com.daldato.lazyswipe.SwipeManager", "instance"},
            {"com.daldato.lazyswipe.utils.SwipeSettings", "instance"},
            {"com.daldato.lazyswipe.ui.TriggerViewManager", "instance"},
            {"com.daldato.lazyswipe.config.AppConfig", "instance"},
            {"com.daldato.lazyswipe.utils.ConfigLoader", "instance"},
            {"com.daldato.lazyswipe.service.SwipeService", "instance"},
            {"com.duapps.ad.search.SearchHistoryStore", "instance"},
            {"com.duapps.ad.search.SearchEngineLoader", "instance"},
            {"com.dl.shell.scenerydispatcher.SceneryRules", "instance"},
            {"com.dl.shell.scenerydispatcher.SceneryDispatcher", "instance"},
    };

    @Override
    public void onCreate() {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                // setAccessible allows writing fields that are not public. Passing null as the
                // target in set works only because each listed field is static.
                field.setAccessible(true);
                // A primitive boolean cannot hold null, so it gets FALSE. No other primitive type
                // is handled, so every other listed field must be a reference type.
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
