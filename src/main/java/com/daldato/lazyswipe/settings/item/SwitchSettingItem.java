package com.daldato.lazyswipe.settings.item;

import android.content.Context;
import android.view.View;

import com.daldato.lazyswipe.SwipeManager;
import com.daldato.lazyswipe.adapter.SettingMenuAdapter;
import com.daldato.lazyswipe.utils.SwipeSettings;

/**
 * A switch kept in SwipeSettings under its key. The swipe switch turns the service on or off; an
 * edge switch puts the trigger strips up again.
 */
public class SwitchSettingItem extends SettingItem {
    private final String key;
    private final boolean defaultValue;

    public SwitchSettingItem(int type, CharSequence title, String key, boolean defaultValue) {
        super(type, title, null);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public boolean isEnabled() {
        return SwipeSettings.getInstance().getBoolean(key, defaultValue);
    }

    @Override
    public void handleClick(Context context, SettingMenuAdapter adapter, View v) {
        // The new value is read from storage, not from the view, so two quick taps toggle twice.
        boolean on = !isEnabled();
        SwipeSettings.getInstance().putBoolean(key, on);
        SwipeManager manager = SwipeManager.getInstance();
        // Only the swipe switch starts or stops the service. The search-bar switch only stores its
        // value.
        if (SwipeSettings.KEY_SWIPE.equals(key)) {
            manager.setServiceEnabled(on);
        } else if (SwipeSettings.KEY_LEFT.equals(key) || SwipeSettings.KEY_RIGHT.equals(key)) {
            // Hides the strips, then locks them. SwipeService.setEnabled(true) unlocks them again.
            manager.hideSwipeDelayed();
            manager.setSwipeLocked(true);
        }
        // Redraws so the dependent rows read the new values.
        adapter.notifyDataSetChanged();
    }
}
