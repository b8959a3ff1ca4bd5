package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A clickable area, such as a dialog's close button. */
public class CommonRippleRelativeLayout extends RelativeLayout {
    public CommonRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable from the start, so the layout takes touches and shows its pressed state before
        // a listener is set.
        setClickable(true);
    }
}
