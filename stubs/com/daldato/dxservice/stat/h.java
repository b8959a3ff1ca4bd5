// Stand-in for the stats service's crash reporter: it installs an uncaught-exception handler
// that logs crashes of the matching packages, then hands on to the previous handler.
package com.daldato.dxservice.stat;

import android.content.Context;
import android.util.Log;

public class h {
    private static h instance;
    private String packagePattern = ".*";

    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public void a() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                StackTraceElement[] trace = ex.getStackTrace();
                if (trace.length > 0 && trace[0].getClassName().matches(packagePattern)) {
                    Log.e("CrashReporter", "crash in " + t.getName(), ex);
                }
                if (previous != null) {
                    previous.uncaughtException(t, ex);
                }
            }
        });
    }

    public void a(boolean enabled, String packagePattern) {
        this.packagePattern = enabled ? packagePattern : "$^";
    }
}
