/*
 * Returns the current process name from Application.getProcessName, which exists from API level
 * 28.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.app.Application;

public class ProcessUtils {
    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
