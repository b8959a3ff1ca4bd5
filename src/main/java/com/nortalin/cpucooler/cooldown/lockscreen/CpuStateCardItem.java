/*
 * Supplies a lock-screen card whose progress value is the current CPU usage from DeviceInfo and
 * whose title is a string resource. Tapping the card asks ShortcutHelper to create a shortcut and
 * then launches MainActivity in a fresh task, with a string extra. The card always reports itself
 * available and draws no icon.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.utils.DeviceInfo;
import com.coolkeeper.instacooler.R;
import com.lockscreen.sdk.ShortcutHelper;
import com.lockscreen.sdk.card.BaseCard;

public class CpuStateCardItem extends BaseCard {


    public CpuStateCardItem(Context context) {
        super(context);
        // Stores the context in the field inherited from BaseCard, which onItemClick and getTitle
        // both read.
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getStatsKey() {
        return "lsicc";
    }

    @Override
    public void onItemClick() {
        ShortcutHelper.createShortcut(context);
        Intent i = new Intent(context, MainActivity.class);
        // NEW_TASK is required because the card's context need not be an Activity; CLEAR_TASK also
        // drops any existing task of the app, so MainActivity opens as the only screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("mfk", "fls");
        context.startActivity(i);
    }


    @Override
    public int getProgress() {
        return DeviceInfo.getCpuUsage();
    }

    @Override
    public String getTitle() {
        return context.getResources()
                .getString(R.string.cpu_state_card_title);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
