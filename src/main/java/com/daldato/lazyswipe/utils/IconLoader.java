/*
 * Caches app icons by package name. Each icon is fetched from the PackageManager of SwipeManager's
 * context on its first request, and the stored Drawable is returned after that until clear()
 * empties the cache.
 */
package com.daldato.lazyswipe.utils;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.SwipeManager;

import java.util.HashMap;
import java.util.Map;

/** App icons for an adapter's rows, kept per package. */
public class IconLoader {
    private final Map<String, Drawable> icons = new HashMap<>();

    public IconLoader(BaseAdapter adapter) {
    }

    /** Null when the app is not installed. */
    public Drawable loadIcon(String packageName, int key) {
        Drawable icon = icons.get(packageName);
        if (icon == null) {
            try {
                PackageManager pm = SwipeManager.getInstance().getContext().getPackageManager();
                icon = pm.getApplicationIcon(packageName);
                icons.put(packageName, icon);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return icon;
    }

    public void clear() {
        icons.clear();
    }
}
