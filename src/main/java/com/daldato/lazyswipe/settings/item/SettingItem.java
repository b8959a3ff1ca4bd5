package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;

import com.daldato.lazyswipe.adapter.SettingMenuAdapter;
import com.daldato.lazyswipe.utils.SwipeSettings;

/**
 * A row of the swipe settings page. Type 0 is a plain row that opens something, 1 an indicator,
 * 2 the control switch and 3 a switch that depends on it. A plain row is usable while swipe is on.
 */
public class SettingItem {
    private final int type;
    private final CharSequence title;
    private final Runnable action;

    /**
     * type follows the numbering above. action may be null, and then a click does nothing.
     */
    public SettingItem(int type, CharSequence title, Runnable action) {
        this.type = type;
        this.title = title;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return null;
    }

    public boolean isNew() {
        return false;
    }

    /**
     * Plain rows follow the swipe switch. Switch rows override this with their own value.
     */
    public boolean isEnabled() {
        return SwipeSettings.getInstance().isSwipeEnabled();
    }

    /**
     * The context, adapter and view are for subclasses.
     */
    public void handleClick(Context context, SettingMenuAdapter adapter, View v) {
        if (action != null) {
            action.run();
        }
    }
}
