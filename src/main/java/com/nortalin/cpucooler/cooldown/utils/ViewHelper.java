package com.nortalin.cpucooler.cooldown.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {
    /** The blank area above a compact dialog takes a fifth of the screen height. */
    public static void setupBlankArea(View blankArea, Context context) {
        ViewGroup.LayoutParams lp = blankArea.getLayoutParams();
        lp.height = context.getResources().getDisplayMetrics().heightPixels / 5;
        blankArea.setLayoutParams(lp);
    }
}
