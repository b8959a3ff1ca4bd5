/*
 * Static entry point for the call-monitoring code. init stores the application context and starts
 * CallMonitorService. startFakeSpamCardTimer starts FakeSpamScheduler once per process. post hands
 * an object to ServiceRegistry. init must run before SdkConfig is first used, because SdkConfig
 * reads appContext while its class initializes.
 */
package com.renrelix.callmonitor;

import android.content.Context;

import com.renrelix.callmonitor.component.CallMonitorService;
import com.renrelix.callmonitor.fakespam.timer.FakeSpamScheduler;
import com.renrelix.callmonitor.registry.ServiceRegistry;
import com.renrelix.callmonitor.util.Logger;

public class RenreLixSdk {

    public static Context appContext;

    private static boolean fakeSpamTimerStarted = false;

    public static void init(Context c) {
        if(c.getApplicationContext() != null) {
            RenreLixSdk.appContext = c.getApplicationContext();
            CallMonitorService.start(appContext);
        }
    }

    public static void startFakeSpamCardTimer() {
        Logger.log("RenreLixSDKHelper", " startFakeSpamCardTimer  isStartFakeSpamCardTimer "
                + fakeSpamTimerStarted);
        // The flag is never reset, so after the first call, later calls only log.
        if(!fakeSpamTimerStarted) {
            FakeSpamScheduler.start();
            fakeSpamTimerStarted = true;
        }
    }

    public static void post(Object event) {
        ServiceRegistry.getInstance().register(event);
    }
}
