/*
 * Keeps one shared instance that starts the swipe feature in the app's main process only and then
 * drives the floating swipe window through SwipeWindowManager. start(Application) must run before
 * getInstance(). It builds the instance, starts SwipeService, refreshes AppConfig, applies
 * first-run defaults and initialises AdManager, in that order. enableSwipe and disableSwipe show
 * or remove the window, register or unregister the screen-off and phone-state receivers, and tell
 * state listeners the result. Trigger-view changes and the post helpers run on a Handler bound to
 * the main looper.
 */
package com.daldato.lazyswipe;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.daldato.lazyswipe.ad.extra.AdManager;
import com.daldato.lazyswipe.config.AppConfig;
import com.daldato.lazyswipe.config.ConfigRequest;
import com.daldato.lazyswipe.service.SwipeService;
import com.daldato.lazyswipe.ui.TriggerSide;
import com.daldato.lazyswipe.utils.ConfigLoader;
import com.daldato.lazyswipe.utils.PhoneReceiver;
import com.daldato.lazyswipe.utils.PrefHelper;
import com.daldato.lazyswipe.utils.ProcessUtils;
import com.daldato.lazyswipe.utils.RomChecker;
import com.daldato.lazyswipe.utils.ScreenBroadcastReceiver;
import com.daldato.lazyswipe.utils.ScreenHelper;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * A manager of Du Swipe.
 */
public class SwipeManager {
    private static String TAG = "DuSwipeMgr";

    /**
     * Set only by start(), and only in the main process; while it is null, getInstance() throws.
     */
    private static SwipeManager instance;

    /**
     * The Application passed to start(), used to register receivers and report stats.
     */
    private Context context;

    private SwipeSettings settings;

    private SwipeWindowManager swipeController;

    /**
     * Called with true after the window is shown and false after it is removed, in the order the
     * listeners were added.
     */
    private List<OnStateChangeListener> stateListeners = new ArrayList<OnStateChangeListener>();

    private List<OnVisibilityChangeListener> visibilityListeners = new ArrayList<OnVisibilityChangeListener>();

    private ScreenBroadcastReceiver screenReceiver;
    private PhoneReceiver phoneReceiver;

    /**
     * Ensures the receivers are registered once per shown period and unregistered only if
     * registered; Android throws IllegalArgumentException when unregistering a receiver that is
     * not registered.
     */
    private boolean receiversRegistered;

    private IntentFilter screenOffFilter;
    private IntentFilter phoneStateFilter;

    private ScreenHelper screenHelper;

    /**
     * Created on the first getSettingsHelper() call and reused afterwards.
     */
    private PrefHelper settingsHelper;

    private Handler handler;

    /**
     * Called only from start(); AppConfig.init must come before the
     * AppConfig.getInstance().refresh() that start() makes right after construction.
     */
    private SwipeManager(Application app) {
        this.context = app;
        settings = SwipeSettings.getInstance(app);

        swipeController = new SwipeWindowManager(app);
        AppConfig.init(app);

        // The Handler is bound to the main looper, so posted work runs on the UI thread whatever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());
        screenHelper = ScreenHelper.getInstance(app);
        ConfigLoader.getInstance(app).load();

        screenReceiver = new ScreenBroadcastReceiver();
        phoneReceiver = new PhoneReceiver();

        // Built once and reused on every registration in enableSwipe.
        screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        phoneStateFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    public static SwipeManager getInstance() {
        if (instance == null) {
            // Also reached when start() was called but returned early in a secondary process.
            throw new RuntimeException("Du Swipe not started, call onAppStart(Application) to start");
        }
        return instance;
    }

    /**
     * Prepare to create swipe.
     */
    public static void start(Application app) {
        // Further start() calls do nothing once an instance exists; a process whose name differs
        // from the package name (for example "pkg:remote") returns without creating anything.
        if (instance == null) {
            if (!TextUtils.equals(app.getPackageName(), ProcessUtils.getProcessName(app))) {
                if (Logger.DEBUG) {
                    Logger.log(TAG, "NOT MAIN PROCESS,CURRENT PROCESS IS == " + ProcessUtils.getProcessName(app));
                }
                return;
            }
            // The instance must be assigned before initDefaultSettings(), which calls
            // getInstance().
            instance = new SwipeManager(app);
            // The service is started before initDefaultSettings(), because that method reaches it
            // through SwipeService.getInstance().
            SwipeService.start(app);

            // refresh config
            AppConfig.getInstance().refresh();
            // do default settings
            initDefaultSettings();

            AdManager.init(app);
        }
    }

    /**
     * Runs only while the defaults-applied flag is unset: trigger area 2, alpha 255, full-screen
     * and home-only off, and service on. The flag is written last, so if an earlier step throws,
     * the defaults are applied again on the next start.
     */
    private static void initDefaultSettings() {
        SwipeSettings settings = SwipeSettings.getInstance();
        if (!settings.isDefaultsApplied()) {
            settings.setTriggerArea(2);
            settings.setTriggerAlpha(255);

            settings.setFullScreenEnabled(false);
            settings.setHomeOnlyEnabled(false);

            SwipeManager.getInstance().setServiceEnabled(true);
            settings.setDefaultsApplied();
        }
    }

    /**
     * set application is run on dev, debug for true
     * using on application start
     */
    public static void setEnvironment(String environment) {
        // Sets the static debug flags and the config URL, so it affects config requests made after
        // the call. "dev" and "test" set identical values, and any other string leaves everything
        // unchanged.
        if ("prod".equals(environment)) {
            Logger.DEBUG = false;
            AdManager.setDebug(false);
            ConfigRequest.url = "http://common.swipe.example/appLock/getConf";
        } else if ("dev".equals(environment)) {
            Logger.DEBUG = true;
            AdManager.setDebug(true);
            ConfigRequest.url = "http://qa.swipe.example:8888/appLock/getConf";
        } else if ("test".equals(environment)) {
            Logger.DEBUG = true;
            AdManager.setDebug(true);
            ConfigRequest.url = "http://qa.swipe.example:8888/appLock/getConf";
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * True only on API 11 (Honeycomb) or later, when RomChecker reports no restriction, and when
     * the manufacturer string does not contain the excluded name.
     */
    public boolean canSwipe() {
        // The list of known situations when cannot do swipe.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !RomChecker.isRestricted(context)
                && !Build.MANUFACTURER.contains("Xiaomi");
    }

    /**
     * Acts only if the user setting and canSwipe() both allow it and showWindow returns true. When
     * showWindow returns false, no receivers are registered, no listener is notified and no stat
     * is sent.
     */
    public void enableSwipe(TriggerSide pos) {
        boolean enabled = settings.isSwipeEnabled() && canSwipe();
        if (enabled && swipeController.showWindow(pos)) {
            if (!receiversRegistered) {
                context.registerReceiver(screenReceiver, screenOffFilter);
                context.registerReceiver(phoneReceiver, phoneStateFilter);
                receiversRegistered = true;
            }

            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onStateChanged(true);
            }

            StatsReporter.report(context, "ds_sbs", "ds_sbst", 1);
        }
    }

    /**
     * Listeners get false and the receivers are released only when removeWindow reports that it
     * removed the window.
     */
    public void disableSwipe(boolean immediate) {
        if (swipeController.removeWindow(immediate)) {
            if (receiversRegistered) {
                context.unregisterReceiver(screenReceiver);
                context.unregisterReceiver(phoneReceiver);
                receiversRegistered = false;
            }

            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onStateChanged(false);
            }
        }
    }

    /**
     * Posting lets callers on any thread change the trigger views safely on the main thread.
     */
    public void setSwipeLocked(final boolean lock) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                swipeController.addTriggerViews(lock);
            }
        });

    }

    /**
     * The removal is queued for the main thread's next turn rather than timed; no delay is passed
     * to post.
     */
    public void hideSwipeDelayed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                swipeController.removeTriggerViews();
            }
        });
    }

    public void showPanel() {
        swipeController.refreshAdView();
    }

    public void hidePanel() {
        swipeController.prepareSlideMenu();
    }

    public boolean isSwipeEnabled() {
        return settings.isSwipeEnabled();
    }

    /**
     * Depends on start() having started SwipeService before SwipeService.getInstance() is used.
     */
    public void setServiceEnabled(boolean enabled) {
        SwipeService.getInstance().setEnabled(enabled);
    }

    public void notifyVisibilityChanged(boolean visible) {
        // The size is read once, so a listener added during dispatch is not called in this pass.
        int size = visibilityListeners.size();
        for (int i = 0; i < size; i++) {
            visibilityListeners.get(i).onVisibilityChanged(visible);
        }
    }

    public void openSettings(Context context) {
        openSettingsPage(context, false);
    }

    public void openSettingsPage(Context context, boolean atApplock) {
        DuSwipeSettingActivity.start(context, atApplock);
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice; removeStateListener
     * removes only its first occurrence.
     */
    public void addStateListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(OnStateChangeListener listener) {
        stateListeners.remove(listener);
    }

    public void addVisibilityListener(OnVisibilityChangeListener listener) {
        visibilityListeners.add(listener);
    }

    public void refreshConfig() {
        StatsReporter.refresh(context.getApplicationContext());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public PrefHelper getSettingsHelper() {
        if (settingsHelper == null) {
            settingsHelper = new PrefHelper(context);
        }

        return settingsHelper;
    }

    public boolean isSwipeShowing() {
        // The null check keeps this callable without throwing.
        return swipeController != null && swipeController.isShowing();
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean enabled);
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    public static interface ResultCallback {
        void onResult(Object result);
    }

}
