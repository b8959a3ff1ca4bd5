/*
 * Sets up the app's SDKs, ads, lock screen and background monitoring when the process starts.
 * onCreate stores the singleton in instance and stops early in the contact-info process or where
 * LocalManagers.isKAProcess is true. Otherwise it runs crash reporting, SDK setup and feature
 * setup in that order, then schedules a keep-alive alarm and registers battery and screen
 * receivers. Battery broadcasts pass the temperature in whole degrees to CpuProcessor,
 * CpuGuardMonitor and StatusMonitor. startTime, set in onCreate, is the reference point for the
 * elapsed times in crash reports and for the front notification check.
 */
package com.nortalin.cpucooler.cooldown;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.android.apps.pros.LocalManagers;
import com.android.contact.info.ContactService;
import com.nortalin.ad.model.AdData;
import com.nortalin.cpucooler.cooldown.ad.FullScreenAdController;
import com.nortalin.cpucooler.cooldown.ad.NotifyAdController;
import com.nortalin.cpucooler.cooldown.ad.transfer.AdTransferManager;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardMonitor;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuProcessor;
import com.nortalin.cpucooler.cooldown.landingpage.FrontNotifyHelper;
import com.nortalin.cpucooler.cooldown.landingpage.LPNotifyManager;
import com.nortalin.cpucooler.cooldown.lockscreen.CoolDownCardItem;
import com.nortalin.cpucooler.cooldown.lockscreen.CpuStateCardItem;
import com.nortalin.cpucooler.cooldown.lockscreen.CpuTempCardItem;
import com.nortalin.cpucooler.cooldown.lockscreen.LockScreenGuideTrigger;
import com.nortalin.cpucooler.cooldown.lockscreen.LockScreenListProvider;
import com.nortalin.cpucooler.cooldown.utils.FbHelper;
import com.nortalin.cpucooler.cooldown.utils.NetworkUtils;
import com.nortalin.cpucooler.cooldown.utils.ProcessUtils;
import com.coolkeeper.instacooler.R;
import com.daldato.library.notify.c_2;
import com.ftes.emergency.EmergencyManager;
import com.lockscreen.sdk.LockScreenSettings;
import com.lockscreen.sdk.card.BaseCard;
import com.dl.shell.scenerydispatcher.SceneryDispatcher;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's {@link Application}.
 */
public class PhoneCoolerApp extends Application {

    /**
     * Set by the first onCreate in each process and never cleared; classes such as AppUtils take
     * their Context from it, so it is null until then.
     */
    public static PhoneCoolerApp instance;
    private static HashMap<Integer, AdData> adCache = new HashMap<>();
    /**
     * Created while the Application is being constructed on the main thread, so everything posted
     * through the helpers below runs on the main looper.
     */
    private final Handler handler = new Handler();
    /**
     * Stays -1 in helper processes, because onCreate returns before setting it.
     */
    private long startTime = -1;
    private ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryChanged(intent);
        }
    };

    public void postToMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void postToMainThreadDelayed(Runnable runnable, long timeDelayed) {
        handler.postDelayed(runnable, timeDelayed);
    }

    /**
     * Removes every pending post of this exact Runnable object, delayed or not, so callers must
     * pass the same instance they posted.
     */
    public void removeFromMainThread(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onCreate() {
        // Loading AsyncTask here, on the main thread, makes its static handler bind to the main
        // looper on pre-Honeycomb devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class.forName("android.os.AsyncTask");
            } catch (ClassNotFoundException e) {}
        }

        super.onCreate();

        // A non-null instance means setup already ran in this process, so the work below runs at
        // most once.
        if (instance != null) {
            return;
        }
        instance = this;
        AppConfig.appContext = this;

        // Helper processes still get instance and appContext but none of the SDKs, alarms or
        // receivers below.
        if ("com.android.contact.info".equals(ProcessUtils.getCurrentProcessName())
                || LocalManagers.isKAProcess(this)) {
            return;
        }

        startTime = System.currentTimeMillis();

        // The version check runs before the init steps because its result is passed to both;
        // initFeatures uses it to refetch cached configs.
        boolean versionChanged = GlobalConfig.checkVersionUpdate();

        // Crash reporting comes first so that failures during the later SDK setup reach the
        // handler installed there.
        initCrashReporting();
        initSdks(versionChanged);
        initFeatures(versionChanged);

        scheduleAliveAlarm();

        // Battery status
        registerBatteryReceiver();

        checkFacebookReward();

        registerScreenReceiver();

        // This runs after initSdks, so on a fresh install initSdks still sees the first start time
        // unset and can tell it apart from a later start.
        if(GlobalConfig.getFirstStartTime()<=0) {
            GlobalConfig.setFirstStartTime();
        }

        NotifyAdController.schedule();
        FullScreenAdController.schedule();
    }

    void initCrashReporting() {
        // Init duapps.
        com.daldato.dxservice.core.d.a("prod");

        //crash
        com.daldato.dxservice.stat.h crashReporter = com.daldato.dxservice.stat.h.a(instance);
        crashReporter.a();
        crashReporter.a(true, getPackageName() + ".*|com.duapps.*");
        // The previous default handler is captured so it can be called at the end, which means
        // this handler only adds stats and still passes on every crash.
        final Thread.UncaughtExceptionHandler orig = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                try {
                    // BadTokenException is matched directly or as the immediate cause; deeper
                    // causes are not checked.
                    if (ex instanceof WindowManager.BadTokenException
                            || (ex != null && ex.getCause() instanceof WindowManager.BadTokenException)) {
                        ActivityManager am = (ActivityManager) PhoneCoolerApp.this.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                        if (runningTasks != null && !runningTasks.isEmpty()) {
                            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks
                                    .get(0);
                            if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
                                try {
                                    ComponentName topActivity = runningTaskInfo.topActivity;
                                    JSONObject jsonObject = new JSONObject();
                                    // Seconds since startTime with integer division, e.g. a crash
                                    // 90,500 ms after start records 90.
                                    jsonObject.put("time", (System.currentTimeMillis() - startTime) / 1000);
                                    jsonObject.put("trace", Log.getStackTraceString(ex));
                                    jsonObject.put("componet", topActivity.getClassName());
                                    jsonObject.put("top", topActivity);
                                    jsonObject.put("name", ex.getClass().getName());
                                    StackTraceElement[] traces = ex.getStackTrace();
                                    if (traces != null) {
                                        final int len = traces.length;
                                        if (len > 0) {
                                            // Each frame gets its own key, class0, class1 and so
                                            // on, so a 40-frame trace adds 40 keys.
                                            for (int i = 0; i < len; i++) {
                                                StackTraceElement stackTraceElement = traces[i];
                                                jsonObject.put("class" + i, stackTraceElement.getClassName() + ".java (" + stackTraceElement.getMethodName() + "():" + stackTraceElement.getLineNumber() + ")");
                                            }
                                        }
                                    }
                                    StatsReportHelper.reportJson("badtoken", jsonObject);
                                } catch (JSONException e) {}
                            }
                        }
                    } else if (ex instanceof SecurityException) {
                        String stackInfo = Log.getStackTraceString(ex);
                        if (!TextUtils.isEmpty(stackInfo)) {
                            // Only SecurityExceptions whose stack text mentions
                            // FullScreenAdActivity are reported, and they carry only the elapsed
                            // time.
                            if (stackInfo.contains("FullScreenAdActivity")) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("time", (System.currentTimeMillis() - startTime) / 1000);
                                    StatsReportHelper.reportJson("fullscreen", jsonObject);
                                } catch (JSONException e) {}
                            }
                        }
                    }
                } catch (Throwable t1) {
                }
                // Any failure in the reporting above is caught by the outer catch, so this call is
                // always reached.
                orig.uncaughtException(t, ex);
            }
        });

        StatsReportHelper.setServiceFlag(0);
        StatsReportHelper.reportPending();
        ServerConfig.init(this);

        // Start service
        startService(new Intent(this, DuSaveLiteService.class));
    }

    void initSdks(boolean versionChanged) {
        // The difference between the stored update and install times is handed to the tracking SDK
        // below as its online time.
        long onlineTime = GlobalConfig.getUpdateTime()
                - GlobalConfig.getInstallTime();

        com.a.a.b trackingSdk = com.a.a.b.a();
        trackingSdk.a(this, false);
        // set online time
        trackingSdk.a(onlineTime);

        // Notification center.
        c_2.d notifyConfig = new c_2.d();
        notifyConfig.a = getApplicationContext();
        notifyConfig.b = false;
        notifyConfig.e = "others";
        notifyConfig.d = "prod";
        c_2.a(notifyConfig);

        // 2.Duad
        initDuAds();

        // 3.Result card
        com.baidu.resultcard.b_2.a(getApplicationContext(), AdPlacementIds.resultCardSid);

        com.baidu.resultcard.b_2.a_2 initParams = new com.baidu.resultcard.b_2.a_2(this, false);
        initParams.f = "prod";
        initParams.d = AdPlacementIds.resultCardNativePid;
        initParams.e = AdPlacementIds.resultCardPid;
        com.baidu.resultcard.b_2.a(initParams);

        // 4.Facebook
        if (FbHelper.isFbEnabled()) {
            com.facebook.j.a(this);
        }

        // 5.Lock Screen
        LockScreenSettings.a(false, "prod".equals("prod") ? false : true);
        final LockScreenSettings lockScreenSettings = LockScreenSettings.getInstance(this);
        lockScreenSettings.a(new LockScreenListProvider());
        List<BaseCard> cards = new ArrayList<BaseCard>();
        cards.add(new CpuStateCardItem(this));
        cards.add(new CoolDownCardItem(this));
        cards.add(new CpuTempCardItem(this));
        lockScreenSettings.a(cards);
        lockScreenSettings.a(AdTransferManager.getInstance().getScreenStrategy());
        LockScreenGuideTrigger.getInstance().register();

        // Forces the lock screen on for non-organic users when the default switch is on and the
        // screen is currently off.
        if (!lockScreenSettings.isEnabled() && !GlobalConfig.isOrganicUser() && DataCallbackManager.isDefSwitchOn(false)) {
            Logger.debug("PhoneCoolerApp", "Failed to open before. Now force to open it");
            lockScreenSettings.enable();
        }

        // The enabling branch runs only when isOnlineBuild is false and no first start time has
        // been stored, which is the fresh-install case because onCreate writes that time after
        // initSdks.
        if (AppUtils.isOnlineBuild() || GlobalConfig.getFirstStartTime() > 0) {
            // online build or not a fresh install: do nothing
        } else { // offline build and fresh install: enable it by default
            lockScreenSettings.setEnabled(true);
        }

        initSdkR();

        SdkBridge.start();

        // 8.start the contact service
        startService(new Intent(this, ContactService.class));

        // 9.Emergency
        EmergencyManager.getInstance().a(this, MainActivity.class, AdPlacementIds.emergencySid, false);

        // 10.outer ads
        com.daldato.outerads.AdManager.getInstance().a(this);
        com.daldato.outerads.AdManager.getInstance().a(AdPlacementIds.outerAdPid);

        if ("nortalin".equals("instacooler")) {
            LPNotifyManager.getInstance().scheduleAlarms(DataCallbackManager.getScheduleEnabled(), DataCallbackManager.getScheduleHours());
        }

    }

    private void initSdkR() {
        // 6.scenery
        SceneryDispatcher.Config sceneConfig = new SceneryDispatcher.Config(this);
        sceneConfig.debug = false;
        sceneConfig.pid = AdPlacementIds.sceneryPid;
        sceneConfig.extraPid = AdPlacementIds.sceneryExtraPid;
        sceneConfig.sid = AdPlacementIds.scenerySid;
        sceneConfig.environment = "prod";
        SceneryDispatcher.getInstance().init(sceneConfig);

        com.dl.shell.reflux.b_2.a_2 refluxInitParams = new com.dl.shell.reflux.b_2.a_2(this);
        refluxInitParams.d = false;
        refluxInitParams.b = AdPlacementIds.refluxSid;
        refluxInitParams.e = AdPlacementIds.refluxPid;
        refluxInitParams.c = "prod";
        com.dl.shell.reflux.b_2.a(refluxInitParams);

        com.duapps.scene.a_2.a_3 config = new com.duapps.scene.a_2.a_3(this);
        config.b = false;
        config.l = AdPlacementIds.sceneEntryPid;
        config.d = AdPlacementIds.sceneCleanFbPid;
        config.f = AdPlacementIds.sceneChargeFbPid;
        config.h = AdPlacementIds.sceneInstallFbPid;
        config.j = AdPlacementIds.sceneUninstallFbPid;
        config.e = AdPlacementIds.sceneCleanDlPid;
        config.g_3 = AdPlacementIds.sceneChargeDlPid;
        config.i = AdPlacementIds.sceneInstallDlPid;
        config.k = AdPlacementIds.sceneUninstallDlPid;
        config.c = AdPlacementIds.sceneSid;
        config.m = AdPlacementIds.sceneExtraPid;
        config.n = AdPlacementIds.sceneBackupPid;
        // Exceptions from this scene setup are caught and dropped so they cannot abort onCreate;
        // the scenery and reflux setups above are not wrapped.
        try {
            com.duapps.scene.a_2.a(config);
        } catch (Exception e) {
        }
    }

    void initFeatures(boolean versionChanged) {
        // 1. Data callback
        DataCallbackManager.registerCallbacks();
        // Cached configs are refetched only when onCreate's version check reported a change.
        if (versionChanged) {
            DataCallbackManager.fetchCachedConfigs();
        }

        // 2. ads
        AdTransferManager.getInstance().init();
    }

    private void scheduleAliveAlarm() {
        // The receiver is registered with LocalBroadcastManager on every start, while the alarm
        // below targets the receiver class through a system broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(new AliveBroadcastReceiver(),new IntentFilter("alarm_receiver"));
        Intent intent = new Intent(getApplicationContext(),AliveBroadcastReceiver.class);
        intent.setAction("alarm_receiver");
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so a new alarm is set
        // only when none is pending and an existing one is left alone.
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(),0,intent,PendingIntent.FLAG_NO_CREATE);
        if(sender==null) {
            sender = PendingIntent.getBroadcast(getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am =(AlarmManager)getSystemService(Context.ALARM_SERVICE);
            // A one-shot wall-clock alarm one INTERVAL from now that wakes the device.
            long triggerAtTime = System.currentTimeMillis() + AliveBroadcastReceiver.INTERVAL;
            try {
                // From KitKat on, set() may be delivered late, so setExact is used there to keep
                // the trigger time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
                } else {
                    am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, sender);
                }
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LockScreenGuideTrigger.getInstance().unregister();
    }

    private void registerScreenReceiver() {
        Logger.debug("PhoneCoolerApp", "registerScreenOnOffReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered at run time because ACTION_SCREEN_ON is delivered only to receivers
        // registered this way, not to manifest receivers.
        registerReceiver(screenOnReceiver, filter);
    }

    private void registerBatteryReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast or
        // null; passing it on at once fills the monitors without waiting for the next change.
        Intent intent = registerReceiver(batteryReceiver, intentFilter);
        onBatteryChanged(intent);
    }

    private void onBatteryChanged(Intent intent) {
        // Covers a null sticky result and any intent with another action.
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }

        long now = System.currentTimeMillis();
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division drops the
        // fraction, e.g. 357 becomes 35; a missing extra gives 0.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        CpuProcessor.getInstance().onBatteryTemperature(temperature);
        CpuGuardMonitor.getInstance().onBatteryTemperature(temperature);
        StatusMonitor.getInstance().updateBatteryStatus(intent);
        StatsReportHelper.reportStatus();
        // Passes startTime so the helper can judge how long this process has been running.
        FrontNotifyHelper.showIfEligible(startTime);
    }

    private void checkFacebookReward() {
        // Runs only on a first install; deepLinkCount, stored in GlobalConfig, limits fetch
        // attempts to three across calls and restarts.
        if (GlobalConfig.isFirstInstall()) {
            final int deepLinkCount = GlobalConfig.getDeepLinkCount();
            final boolean isNetworkConnected = NetworkUtils.isNetworkConnected(this);
            // First install, try to get facebook deep link.
            if (deepLinkCount < 3 && isNetworkConnected) {
                // When a link is already stored or FbHelper reports Facebook as disabled, install
                // info is reported without fetching.
                if (FbHelper.isFbEnabled() && GlobalConfig.getDeepLinkString().isEmpty()) {
                    com.facebook.b.a_2.a(this, getString(R.string.facebook_app_id), new com.facebook.b.a_2.a_3() {
                        @Override
                        public void a(com.facebook.b.a_2 result) {
                            // The count grows from the value read before the fetch, so each
                            // callback records exactly one more attempt.
                            GlobalConfig.setDeepLinkCount(deepLinkCount + 1);
                            try {
                                String deepLinkString = result.a().toString();
                                if (!deepLinkString.isEmpty()) {
                                    GlobalConfig.clearOrganicUser();
                                    LockScreenSettings settings = LockScreenSettings.getInstance(PhoneCoolerApp.instance);
                                    if (!settings.isEnabled() && DataCallbackManager.isDefSwitchOn(false) ) {
                                        settings.enable();

                                    }
                                    GlobalConfig.setDeepLinkString(deepLinkString);
                                    GlobalConfig.setDeepLinkTime();
                                    StatsReportHelper.reportInstallInfo(PhoneCoolerApp.instance);
                                } else {
                                    // An empty link goes to the same catch as a null result or
                                    // link, so both count as a failed attempt.
                                    throw new NullPointerException();
                                }
                            } catch (NullPointerException e) {
                                // Failed attempts retry at once, and the retry reads the updated
                                // count: three failures go 0 to 1 and retry, 1 to 2 and retry,
                                // then 2 to 3 and report install info.
                                if (deepLinkCount < 2) {
                                    checkFacebookReward();
                                } else {
                                    StatsReportHelper.reportInstallInfo(PhoneCoolerApp.instance);
                                }
                            }
                        }
                    });
                } else {
                    StatsReportHelper.reportInstallInfo(PhoneCoolerApp.instance);
                }
            } else {
                // With all three attempts used, install info is reported on each later call while
                // the network is up and isFirstInstall still returns true.
                if (deepLinkCount == 3 && isNetworkConnected) {
                    StatsReportHelper.reportInstallInfo(PhoneCoolerApp.instance);
                }
            }
        }
    }

    public void initDuAds() {
        DuAdNetwork.setEnvironment("prod");
        com.duapps.ad.e.a.a_2.a(this).a(GlobalConfig.isFirstInstall());

        // 处理 sdk 方式
        AdTransferManager transferManager = AdTransferManager.getInstance();

        // Transfer settings are registered only when a target is set, and this happens before
        // DuAdNetwork.init below is called.
        if (!TextUtils.isEmpty(transferManager.getTransTarget())) {
            DuAdNetwork.a(new d_2(transferManager.getTransTarget(),
                    transferManager.getTransApp(),
                    transferManager.getTransVersionName(),
                    transferManager.getTransVersionCode(),
                    new Signature[]{new Signature(transferManager.getTransSign())}));
        }

        // A fresh NativeAdConfig builds its placement JSON from the AdTransferManager ids as they
        // stand when this call runs.
        DuAdNetwork.init(this,new NativeAdConfig().getConfigJson());
    }
}
