// Stand-in for the notification-center SDK's task runner: Runnables run on one background
// thread, in order, a delayed one after its delay.
package com.daldato.library.notify.task;

import android.os.Handler;
import android.os.HandlerThread;

public class TaskRunner {
    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("notify-task");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }
}
