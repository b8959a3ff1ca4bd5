// Stand-in for the lock-screen SDK's card: one row of the lock screen, with a title, an icon, a
// value text or a progress, and a tap action.
package com.lockscreen.sdk.card;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class BaseCard {
    protected Context context;

    public BaseCard(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return true;
    }

    public String getStatsKey() {
        return getClass().getSimpleName();
    }

    public void onItemClick() {
    }

    /** A percentage; the value text is shown instead when it is not null. */
    public int getProgress() {
        return 0;
    }

    public String getTitle() {
        return null;
    }

    public Drawable getIcon() {
        return null;
    }

    public String getValueText() {
        return null;
    }
}
