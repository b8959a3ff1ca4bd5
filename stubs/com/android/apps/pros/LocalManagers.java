// Stand-in for the keep-alive library: the "KA" process is the app's ":ka" process.
package com.android.apps.pros;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class LocalManagers {
    public static boolean isKAProcess(Context context) {
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        return (context.getPackageName() + ":ka").equals(name);
    }
}
