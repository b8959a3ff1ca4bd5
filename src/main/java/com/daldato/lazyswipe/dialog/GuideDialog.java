/*
 * Gives the dialog an overlay window type so it can show over other apps: TYPE_APPLICATION_OVERLAY
 * from Android O on and TYPE_PHONE before. The content is a RadioGroup of two buttons whose view
 * ids are the choice numbers, so a checked-change listener receives checkedId 0 or 1.
 */
package com.daldato.lazyswipe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.daldato.lazyswipe.R;

/**
 * The float-point guide, shown over other apps: keep the float point (choice 0) or hide it
 * (choice 1).
 */
public class GuideDialog extends Dialog {
    private final RadioGroup choices;

    public GuideDialog(Context context) {
        super(context);
        // getWindow() is checked for null before the type is set; the type must be set before the
        // dialog is shown.
        if (getWindow() != null) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        choices = new RadioGroup(context);
        choices.addView(choice(context, 0, R.string.swipe_float_guide_keep));
        choices.addView(choice(context, 1, R.string.swipe_float_guide_hide));
        setContentView(choices);
    }

    private static RadioButton choice(Context context, int id, int text) {
        RadioButton button = new RadioButton(context);
        // The id doubles as the choice number passed to the RadioGroup listener, so it must stay 0
        // for keep and 1 for hide.
        button.setId(id);
        button.setText(text);
        return button;
    }

    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener l) {
        choices.setOnCheckedChangeListener(l);
    }

    /** Checked means the float point is kept. */
    public void setChecked(boolean checked) {
        ((RadioButton) choices.getChildAt(0)).setChecked(checked);
    }
}
