/*
 * Draws a check mark as two white strokes that grow while a ValueAnimator runs drawn from 0 to 1.
 * Each frame invalidates the view, and onDraw extends the strokes by that fraction. Its corners
 * are fractions of the view's size.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The "nothing to cool down" animation: a check mark drawn in one second. */
public class CPUPerfectView extends View {
    static final long DURATION = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float drawn;

    public CPUPerfectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque white, stroked 12 px wide.
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void startAnimation(Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawn = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The caller's listener learns when the one-second drawing ends.
        animator.addListener(listener);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float x0 = w * 0.25f;
        float y0 = h * 0.5f;
        float x1 = w * 0.45f;
        float y1 = h * 0.7f;
        float x2 = w * 0.75f;
        float y2 = h * 0.3f;
        // The short stroke fills the first half of the run. For example, at drawn 0.25 it is half
        // drawn, and from 0.5 on it is complete.
        float first = Math.min(drawn * 2, 1);
        canvas.drawLine(x0, y0, x0 + (x1 - x0) * first, y0 + (y1 - y0) * first, paint);
        // The long stroke starts only after the first is done. For example, at drawn 0.75, second
        // is 0.5, so it reaches halfway from (0.45w, 0.7h) to (0.75w, 0.3h).
        if (drawn > 0.5f) {
            float second = (drawn - 0.5f) * 2;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * second, y1 + (y2 - y1) * second, paint);
        }
    }
}
