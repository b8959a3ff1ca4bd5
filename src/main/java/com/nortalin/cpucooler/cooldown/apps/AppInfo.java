/*
 * One app's package name, label and icon for the CPU list.
 */
package com.nortalin.cpucooler.cooldown.apps;

import android.graphics.drawable.Drawable;

/** An installed app as the CPU list shows it. */
public class AppInfo {
    /**
     * Public and mutable, unlike the label and icon.
     */
    public String packageName;
    private final String label;
    private final Drawable icon;

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
