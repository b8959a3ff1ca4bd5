package com.dl.shell.scenerydispatcher;

import android.content.Context;

/** The application context, kept when the dispatcher is set up. */
public class ContextHolder {
    /**
     * Null until setContext has run. Readers must allow for that.
     */
    private static Context context;

    static void setContext(Context c) {
        // Only the application context is kept, so a static field never holds an activity alive. c
        // must not be null.
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
