/*
 * Supplies a lock-screen card that shows the CPU temperature as text. getValueText reads the
 * temperature from CpuGuardManager, has TemperatureFormatter split it into number and unit, and
 * joins the whole-number part with the unit. Progress is fixed at 100, so the temperature appears
 * only in the text. A tap creates a shortcut and opens MainActivity in a fresh task, in the same
 * way as the CPU usage card.
 */
package com.nortalin.cpucooler.cooldown.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.MainActivity;
import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.utils.TemperatureFormatter;
import com.coolkeeper.instacooler.R;
import com.lockscreen.sdk.ShortcutHelper;
import com.lockscreen.sdk.card.BaseCard;

public class CpuTempCardItem extends BaseCard {


    public CpuTempCardItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getStatsKey() {
        return "lsict";
    }

    @Override
    public void onItemClick() {
        ShortcutHelper.createShortcut(context);
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("mfk", "fls");
        context.startActivity(i);
    }

    @Override
    public int getProgress() {
        // A constant 100 keeps the card's progress full whatever the temperature is.
        return 100;
    }

    @Override
    public String getValueText() {
        // The cast truncates toward zero, so 41.7 becomes 41. The formatter is then given ten
        // times that whole value: 41 is passed as 410.
        int temperature = (int) CpuGuardManager.getInstance().getTemperature();
        String[] parts = TemperatureFormatter.formatTemperature(context, temperature * 10);
        // Stays empty if parsing fails, so the card then shows a blank value instead of throwing.
        String readable = "";

        try {
            // parts[0] is the numeric part and parts[1] the unit. A number such as "41.0" is cut to "41"
            // before the unit is appended.
            readable = Float.valueOf(parts[0]).intValue() + parts[1];
        } catch (NumberFormatException e) {
            // Only a non-numeric first part reaches here; the exception is logged and the empty
            // string is returned.
            Logger.logException("CpuTempInfoItem", e);
        }

        return readable;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(
                R.string.lock_screen_circle_des3);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }
}
