package com.nortalin.cpucooler.cooldown;

import android.content.Context;

/** The app's package and context, set when the app starts. */
public class AppConfig {
    public static final String PACKAGE_NAME = "com.coolkeeper.instacooler";
    /**
     * Null until the app sets it.
     */
    public static Context appContext;
}
