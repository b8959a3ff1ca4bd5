package com.dl.shell.scenerydispatcher;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dl.shell.scenerydispatcher.trigger.TriggerManager;
import com.dl.shell.scenerydispatcher.utils.SceneLogger;
import com.dl.shell.scenerydispatcher.utils.ScenePrefs;
import com.renrelix.callmonitor.RenreLixSdk;

/**
 * Decides which scenes show. Setting it up registers the call callbacks, starts the fake-spam
 * card timer and the periodic detection. A scene shows only when SceneryRules allows it, and is
 * then counted.
 */
public class SceneryDispatcher {
    private static final String TAG = "ShellScene";
    /** The priority this app's scenes get when none is configured. */
    static final int DEFAULT_PRIORITY = 100;
    /**
     * Created on first use. getInstance is synchronized so that two threads never make two
     * instances.
     */
    private static SceneryDispatcher instance;
    /**
     * Runnables given to post always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Config config;

    /** The set-up values that the app fills. */
    public static class Config {
        public final Context context;
        public int sid;
        public String environment;
        public boolean debug;
        public int pid;
        public int extraPid;

        public Config(Context context) {
            this.context = context;
        }
    }

    public static synchronized SceneryDispatcher getInstance() {
        if (instance == null) {
            instance = new SceneryDispatcher();
        }
        return instance;
    }

    /**
     * Must run before showScene and stopDetection, because both read the context that this method
     * stores.
     */
    public void init(Config config) {
        this.config = config;
        Context context = config.context.getApplicationContext();
        // The context is stored first, since the steps below and later callbacks read it from
        // ContextHolder.
        ContextHolder.setContext(context);
        // On the first run this stores the current time as the install time.
        long installTime = ScenePrefs.getInstallTime(context);
        SceneryRules rules = SceneryRules.getInstance();
        // The rules get their priority before the callbacks are registered, so the first callback
        // already sees it.
        rules.priority = DEFAULT_PRIORITY;
        rules.priorityTime = installTime;
        SceneryRegistrar.registerCallbacks(context);
        RenreLixSdk.startFakeSpamCardTimer();
        // The first detection fires one show gap from now and then repeats every show gap. With
        // the default gap of 6 h, an init at time T fires first at T + 21,600,000 ms.
        TriggerManager.getInstance().scheduleDetection(context,
                System.currentTimeMillis() + ScenePrefs.getShowGap(context));
    }

    /** Shows the scene when the rules allow it, and counts it. */
    public boolean showScene(String sceneCategory, Bundle extras) {
        Context context = ContextHolder.getContext();
        // False before init, for a null category, or when the rules refuse. Nothing is counted in
        // those cases.
        if (context == null || sceneCategory == null
                || !SceneryRules.getInstance().canShowScene(context, sceneCategory, 0)) {
            return false;
        }
        SceneLogger.info(TAG, "show scene " + sceneCategory);
        // Counted only after the rules allowed the show.
        SceneryRules.getInstance().recordShown();
        return true;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /**
     * A finished call of the given scene id, only reported: whether its card shows is asked
     * through CallStateStore.onSceneTrigger, which counts the show.
     */
    public void reportCallEvent(Context context, String sceneCategory, int callId) {
        // Only logged. Nothing here shows a card or counts anything.
        SceneLogger.debug(TAG, "call event " + sceneCategory + " " + callId);
    }

    public void reportCallAction(Context context, String sceneCategory, String action) {
        SceneLogger.debug(TAG, "call action " + sceneCategory + " " + action);
    }
}
