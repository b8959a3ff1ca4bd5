/*
 * Arms and cancels one repeating RTC alarm that broadcasts ACTION_DETECT to this app. detection
 * builds an equal PendingIntent on every call, so cancelDetection matches the alarm that
 * scheduleDetection set. stopDetection cancels through the context that ContextHolder holds, so
 * SceneryDispatcher.init must have run first.
 */
package com.dl.shell.scenerydispatcher.trigger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dl.shell.scenerydispatcher.ContextHolder;
import com.dl.shell.scenerydispatcher.utils.ScenePrefs;

/** Runs the periodic scene detection as a repeating alarm, one show gap apart. */
public class TriggerManager {
    public static final String ACTION_DETECT = "com.dl.shell.scenerydispatcher.ACTION_DETECT";
    private static final TriggerManager INSTANCE = new TriggerManager();

    public static TriggerManager getInstance() {
        return INSTANCE;
    }

    private static PendingIntent detection(Context c) {
        // setPackage limits the broadcast to receivers in this app.
        Intent intent = new Intent(ACTION_DETECT).setPackage(c.getPackageName());
        // The same intent and request code 0 yield a matching PendingIntent on each call.
        // FLAG_UPDATE_CURRENT reuses it, and FLAG_IMMUTABLE stops the sender's intent from being
        // filled in by others.
        return PendingIntent.getBroadcast(c, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void scheduleDetection(Context c, long triggerAtMillis) {
        AlarmManager alarms = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so a firing that falls due during sleep waits until the
        // device wakes. The interval is read here only, so a later show-gap change takes effect
        // only when detection is scheduled again.
        alarms.setRepeating(AlarmManager.RTC, triggerAtMillis, ScenePrefs.getShowGap(c), detection(c));
    }

    public void cancelDetection(Context c) {
        AlarmManager alarms = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(detection(c));
    }

    /** Detection ends for good: the show limit is used up. */
    public void stopDetection() {
        cancelDetection(ContextHolder.getContext());
    }
}
