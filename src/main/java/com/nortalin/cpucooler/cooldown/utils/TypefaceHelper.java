/*
 * Lazily created, synchronized singleton that supplies the thin sans-serif typeface. Each
 * getTypeface call asks Typeface.create again.
 */
package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.graphics.Typeface;

/** The typeface of the clock digits. */
public class TypefaceHelper {
    private static TypefaceHelper instance;

    public static synchronized TypefaceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceHelper();
        }
        return instance;
    }

    public Typeface getTypeface() {
        return Typeface.create("sans-serif-thin", Typeface.NORMAL);
    }
}
