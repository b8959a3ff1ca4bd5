/*
 * Clips the image to a rounded rectangle by giving it a view outline and turning on clipping to
 * that outline.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An image clipped to rounded corners. */
public class RoundImageView extends ImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectRadius(final int radiusPx) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is measured from the view's width and height when the outline is
                // built. The radius is in pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        // Without this the outline would shape only the shadow, and the image would still draw
        // square corners.
        setClipToOutline(true);
    }
}
