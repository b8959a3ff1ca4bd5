/*
 * Custom view that draws SEGMENTS equal bars separated by gaps, colouring the first progress bars
 * and greying the rest. setProgress clamps the level and asks for a redraw.
 */
package com.nortalin.cpucooler.cooldown.cpuguard.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;

/** Five segments, as many filled as the app's CPU level; red from the high level on. */
public class CpuGuardProgressBar extends View {
    static final int SEGMENTS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CpuGuardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int level) {
        // Clamped to 0..5, so a level of -2 draws no filled bar and a level of 9 draws all five.
        progress = Math.max(0, Math.min(SEGMENTS, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap is half the view height. With a width of 200 and a height of 8, the gap is 4 and
        // each bar is (200 - 4 * 4) / 5 = 36.8 wide.
        float gap = getHeight() / 2f;
        float width = (getWidth() - gap * (SEGMENTS - 1)) / SEGMENTS;
        // The filled colour changes once progress reaches CpuGuardManager.HIGH_LEVEL; below it,
        // the filled bars are blue.
        int filled = progress >= CpuGuardManager.HIGH_LEVEL ? 0xFFE53935 : 0xFF1E88E5;
        for (int i = 0; i < SEGMENTS; i++) {
            paint.setColor(i < progress ? filled : 0xFFE0E0E0);
            float left = i * (width + gap);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
