/*
 * Lock-screen card with a fixed title, a fixed value text and the stats key "lsicd". It supplies
 * no icon and starts CpuGuardActivity when tapped.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.coolkeeper.instacooler.R;
import com.lockscreen.sdk.card.BaseCard;
import com.nortalin.cpucooler.cooldown.cpuguard.ui.CpuGuardActivity;

/** Lock-screen card that opens the cool-down screen when tapped. */
public class CoolDownCardItem extends BaseCard {
    public CoolDownCardItem(Context context) {
        super(context);
    }

    @Override
    public String getStatsKey() {
        return "lsicd";
    }

    @Override
    public void onItemClick() {
        Intent i = new Intent(context, CpuGuardActivity.class);
        // The card's context may not be an activity, and starting an activity from a non-activity
        // context needs NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.cool_down_card_title);
    }

    @Override
    public String getValueText() {
        return context.getString(R.string.cool_down_card_value);
    }

    @Override
    public Drawable getIcon() {
        // No icon is supplied; getIcon always returns null.
        return null;
    }
}
