/*
 * Lazily created singleton whose getters ask Typeface.create for sans-serif families of different
 * weights each time they are called.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The app's typefaces, from the system's sans-serif family. */
public class FontUtil {
    private static FontUtil instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FontUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FontUtil();
        }
        return instance;
    }

    public Typeface getTitleTypeface() {
        // Family names are resolved by the system on every call; nothing is cached here.
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public Typeface getLabelTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public Typeface getContentTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
