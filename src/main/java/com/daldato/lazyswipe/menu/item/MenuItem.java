package com.daldato.lazyswipe.menu.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/** One entry of a panel grid: an app or a tool, opened by its intent. */
public class MenuItem {
    /**
     * For app items the key is the package name.
     */
    private final String key;
    private final CharSequence label;
    private final Drawable icon;
    private final Intent intent;
    private final boolean fixed;

    public MenuItem(String key, CharSequence label, Drawable icon, Intent intent, boolean fixed) {
        this.key = key;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
        this.fixed = fixed;
    }

    /**
     * Returns the String key typed as Object.
     */
    public Object getKey() {
        return key;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The intent is shared, not copied. DragCurveGridView adds the new-task flag to it on every
     * tap.
     */
    public Intent getIntent() {
        return intent;
    }

    /** Fixed items cannot be deleted from their grid. */
    public boolean isFixed() {
        return fixed;
    }
}
