/*
 * View whose background is one of three fixed colours. setColorType switches the colour at once,
 * while animateTo blends from the stored colour to the new one over DURATION milliseconds using an
 * ArgbEvaluator.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The result screen's background, blue, red or green, that moves from one colour to another. */
public class GradientView extends View {
    public enum ColorType {
        BLUE(0xFF1E88E5),
        RED(0xFFE53935),
        GREEN(0xFF43A047);

        /**
         * Opaque ARGB colour used as the background.
         */
        final int color;

        ColorType(int color) {
            this.color = color;
        }
    }

    static final long DURATION = 1500;
    private ColorType colorType = ColorType.BLUE;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(colorType.color);
    }

    public void setColorType(ColorType type) {
        colorType = type;
        setBackgroundColor(type.color);
    }


    public void animateTo(ColorType type) {
        // Starts from the stored type's colour, not from whatever an earlier animation last drew.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorType.color, type.color);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        // colorType takes the target immediately, so a later call starts from this target even
        // while this animation is still running.
        colorType = type;
        animator.start();
    }
}
