/*
 * Keeps the home-screen temperature widgets current. Each render in updateWidget reads the CPU
 * guard state and temperature, formats them, and pushes one RemoteViews to every instance of this
 * provider. It then posts refreshRunnable to run 30 seconds later on the main thread. That
 * runnable renders again only while the screen is on, so the refresh loop stops while the screen
 * is off and restarts at the next onUpdate. When no widget instance exists, nothing is rendered or
 * rescheduled.
 */
package com.nortalin.cpucooler.cooldown.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.nortalin.cpucooler.cooldown.AppConfig;
import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardActivity;
import com.nortalin.cpucooler.cooldown.utils.TemperatureFormatter;
import com.coolkeeper.instacooler.R;

public class TemperatureWidgetProvider extends AppWidgetProvider {


    private static Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            PhoneCoolerApp app = PhoneCoolerApp.instance;
            if (((PowerManager) app.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
                // Passes false so the runnable does not try to remove itself; it is running, so it
                // is no longer pending.
                updateWidget(false);
            }
        }
    };

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.debug("TemperatureWidgetProvider", "onEnabled()");

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Logger.debug("TemperatureWidgetProvider", "onDisabled");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.debug("TemperatureWidgetProvider", "onDeleted");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.debug("TemperatureWidgetProvider", "onUpdate()");
        // Passing true drops any pending refresh before a new one is posted, so host updates don't
        // start a second refresh loop.
        updateWidget(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only delegates, so the framework still dispatches broadcasts to the callbacks above.
        super.onReceive(context, intent);


    }

    public static void updateWidget(boolean cancelPending) {
        PhoneCoolerApp app = PhoneCoolerApp.instance;
        if (cancelPending) {
            app.removeFromMainThread(refreshRunnable);
        }
        AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(app);
        if (appWidgetMgr == null) {
            Logger.warn("TemperatureWidgetProvider", "appWidgetMgr == null");
            return;
        }
        if (hasWidgetInstances()) {
            CpuGuardManager guardMgr = CpuGuardManager.getInstance();
            // Any state other than overheated counts as normal. The flag is passed to
            // getTemperature and also picks the blue or red background.
            boolean isNormal = guardMgr.getState() != CpuGuardManager.STATE_OVERHEATED;
            String[] temp = TemperatureFormatter.formatTemperature(app, guardMgr.getTemperature(isNormal));
            Logger.debug("TemperatureWidgetProvider", "update: num=%s%s, isNormal=%b", temp[0], temp[1], isNormal);
            RemoteViews updateView = new RemoteViews(AppConfig.PACKAGE_NAME, R.layout.temperature_widget_layout);
            // show only the whole-number part of the temperature
            int dotIndex = temp[0].indexOf('.');
            // If there is no dot (indexOf gives -1) or the dot is at index 0, the text shows
            // unchanged. So "36.5" shows as "36", and the empty text from a formatting error shows
            // empty.
            updateView.setTextViewText(R.id.temp_widget_num_tv, dotIndex > 0 ? temp[0].substring(0, dotIndex) : temp[0]);
            updateView.setTextViewText(R.id.temp_widget_unit_tv, temp[1]);
            updateView.setImageViewResource(R.id.temp_widget_bg_iv, isNormal ? R.drawable.temp_widget_bg_blue : R.drawable.temp_widget_bg_red);

            Intent intent = new Intent(app, CpuGuardActivity.class);
            // Request code and flags are both 0; a tap on the widget opens CpuGuardActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, 0);

            updateView.setOnClickPendingIntent(R.id.temp_widget_lo, pendingIntent);
            // Updating by ComponentName sets the same views on all instances at once.
            appWidgetMgr.updateAppWidget(new ComponentName(app, TemperatureWidgetProvider.class), updateView);
            app.postToMainThreadDelayed(refreshRunnable, 30 * 1000);
        }
    }

    public static boolean hasWidgetInstances() {
        boolean hasInstances = false;
        try {
            PhoneCoolerApp app = PhoneCoolerApp.instance;
            ComponentName cn = new ComponentName(app, TemperatureWidgetProvider.class);
            int[] ids = AppWidgetManager.getInstance(app).getAppWidgetIds(cn);
            // An empty or null id list, or any exception thrown, counts as no instances, so
            // updateWidget neither renders nor reschedules.
            if (null != ids && ids.length != 0) {
                hasInstances = true;
            }
        } catch (Throwable e) {
        }
        return hasInstances;
    }


}
