// Stand-in for the lock-screen SDK's permission check: whether the app may draw over other apps.
package com.lockscreen.sdk.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionChecker {
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
