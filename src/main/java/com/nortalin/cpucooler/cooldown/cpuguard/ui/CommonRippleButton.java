/*
 * Switches between the enabled and disabled backgrounds and text colours.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.coolkeeper.instacooler.R;

/** A button with an enabled look and a disabled look. */
public class CommonRippleButton extends Button {
    public CommonRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changes only the look and never calls setEnabled, so clicks still arrive in either style.
     */
    public void showEnabledStyle() {
        setBackgroundResource(R.drawable.common_btn_enabled);
        setTextColor(getResources().getColor(R.color.common_btn_enabled_text));
    }

    public void showDisabledStyle() {
        setBackgroundResource(R.drawable.common_btn_disabled);
        setTextColor(getResources().getColor(R.color.common_btn_disabled_text));
    }
}
