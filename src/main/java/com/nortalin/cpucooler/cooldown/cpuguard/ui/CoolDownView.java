/*
 * Spins a four-blade fan by animating a rotation angle and redrawing each frame. startAnimation
 * reports start and end to an AnimationListener. stopAnimation cancels the run without reporting
 * an end.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The cool-down animation: a fan whose four blades turn for two seconds and slow down. */
public class CoolDownView extends View {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    static final long DURATION = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float angle;

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void startAnimation(final AnimationListener listener) {
        // Stops any earlier run first, so two animators never drive the angle at once.
        stopAnimation();
        // 1080 degrees is three full turns in two seconds. ValueAnimator's default interpolator
        // slows the turn near the end.
        animator = ValueAnimator.ofFloat(0, 1080);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Listeners are removed before cancel, because cancel would otherwise fire
            // onAnimationEnd and the caller would take a stop for a finished cool-down.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Each blade is 80% of half the view's shorter side long.
        float blade = Math.min(cx, cy) * 0.8f;
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < 4; i++) {
            // Draws one blade as an oval from the centre upward, two fifths of its length wide.
            canvas.drawOval(cx - blade / 5, cy - blade, cx + blade / 5, cy, paint);
            // Turning 90 degrees after each blade places the four blades evenly around the centre.
            canvas.rotate(90, cx, cy);
        }
        // Restores the canvas so the rotation does not leak into later drawing.
        canvas.restore();
    }
}
