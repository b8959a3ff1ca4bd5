/*
 * Supplies the tools grid with three fixed items, for Wi-Fi, Bluetooth and general settings, each
 * opening the matching system settings screen through an Intent with that action.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.menu.item.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** Shortcuts to system settings. */
public class ToolsCurveGridView extends DragCurveGridView {
    public ToolsCurveGridView(Context context) {
        super(context);
    }

    @Override
    protected List<MenuItem> loadItems() {
        List<MenuItem> items = new ArrayList<>();
        items.add(tool("wifi", R.string.swipe_tool_wifi, Settings.ACTION_WIFI_SETTINGS));
        items.add(tool("bluetooth", R.string.swipe_tool_bluetooth, Settings.ACTION_BLUETOOTH_SETTINGS));
        items.add(tool("settings", R.string.swipe_tool_settings, Settings.ACTION_SETTINGS));
        return items;
    }

    /**
     * Every tool gets the same built-in preferences icon; the label resource is turned into a
     * string each time loadItems runs. Context.getDrawable(int) needs API 21 or later.
     */
    private MenuItem tool(String key, int label, String action) {
        return new MenuItem(key, getContext().getString(label),
                getContext().getDrawable(android.R.drawable.ic_menu_preferences), new Intent(action), true);
    }
}
