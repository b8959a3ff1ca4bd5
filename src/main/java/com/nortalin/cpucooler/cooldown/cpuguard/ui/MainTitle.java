/*
 * Compound title bar that inflates main_title into itself and finds its left button, title text
 * and right button. Each setter for a button's icon or listener also makes that button visible, so
 * one call is enough to show a button. isEmergencyShow reports whether the right button is
 * currently visible.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;

/** The title bar: a left button, the title and a right button, each hidden until it is used. */
public class MainTitle extends RelativeLayout {
    private final ImageView leftButton;
    private final TextView title;
    private final ImageView rightButton;

    public MainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as the attached parent, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.main_title, this);
        leftButton = (ImageView) findViewById(R.id.title_left_btn);
        title = (TextView) findViewById(R.id.title_text);
        rightButton = (ImageView) findViewById(R.id.title_right_btn);
    }

    public void setLeftButtonIcon(int drawableRes) {
        leftButton.setImageResource(drawableRes);
        // Showing the button here lets a caller set the icon and the listener in either order.
        leftButton.setVisibility(VISIBLE);
    }

    public void setLeftButtonOnclickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    public void setTitleText(int stringRes) {
        title.setText(stringRes);
    }

    public void setRightButtonIcon(int drawableRes) {
        rightButton.setImageResource(drawableRes);
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonOnclickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    /** The settings menu, and its emergency-update entry, is reached from the right button. */
    public boolean isEmergencyShow() {
        // True when the right button is visible; a call to either right-button setter makes it so.
        return rightButton.getVisibility() == VISIBLE;
    }
}
