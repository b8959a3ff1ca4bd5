// Stand-in for the lock-screen SDK's shortcut helper: asks the launcher for a home-screen
// shortcut to the app's launch intent.
package com.lockscreen.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

public class ShortcutHelper {
    public static void createShortcut(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        ApplicationInfo app = context.getApplicationInfo();
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getPackageManager().getApplicationLabel(app));
        install.putExtra("duplicate", false);
        context.sendBroadcast(install);
    }
}
