package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** The panel is an overlay, so a system that does not let this app draw over others restricts it. */
public class RomChecker {
    public static boolean isRestricted(Context c) {
        // Before Android M the overlay permission comes with install, so nothing counts as
        // restricted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(c);
    }
}
