/*
 * Root frame of the panel window that takes the back key. When the key is released, the panel is
 * closed through SwipeManager unless the key listener returns true. Every back event, down or up,
 * is consumed, so none reaches other handlers.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.daldato.lazyswipe.SwipeManager;

/** The panel window's root. Back closes the panel unless the key listener takes the key. */
public class SwipeMainLayout extends FrameLayout {
    public interface OnKeyEventListener {
        boolean onKeyEvent();
    }

    private OnKeyEventListener keyEventListener;

    public SwipeMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the layout keep focus in touch mode so key events are dispatched to it.
        setFocusableInTouchMode(true);
    }

    public void setOnKeyEventListener(OnKeyEventListener l) {
        keyEventListener = l;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && (keyEventListener == null || !keyEventListener.onKeyEvent())) {
                SwipeManager.getInstance().disableSwipe(true);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
