/*
 * Creates an overlay strip for one of six placements and turns an inward horizontal drag on it
 * into a call that opens the panel from its side. The constructor fills WindowManager layout
 * params from SwipeSettings and the screen size. The caller reads them through getWmLayoutParams
 * to add the view. The constructor also registers the view with TriggerViewManager, so it can be
 * shown or hidden along with the others.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.daldato.lazyswipe.SwipeManager;
import com.daldato.lazyswipe.utils.DisplayUtils;
import com.daldato.lazyswipe.utils.SwipeSettings;

/**
 * A thin strip at a screen edge. A swipe that starts on it and moves inward opens the panel from
 * that edge. Each side has three strips: the main one in the middle, one at the bottom and an
 * added one above the middle.
 */
public class TriggerView extends View {
    /**
     * The three left placements come first; the constructor relies on this order when it compares
     * ordinals.
     */
    public enum TriggerViewType {
        EnumTriggerSideLeft,
        EnumTriggerSideLeftBottom,
        EnumTriggerSideLeftAdd,
        EnumTriggerSideRight,
        EnumTriggerSideRightBottom,
        EnumTriggerSideRightAdd
    }

    /** How far a finger must move inward, in dp, to open the panel. */
    private static final int SWIPE_DISTANCE_DP = 16;

    /**
     * Fixed at construction; decides which direction of movement counts as inward.
     */
    private final TriggerSide side;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    /**
     * Raw x of the latest down event, or a far-off value once the panel has opened during the
     * current gesture.
     */
    private float downX;

    public TriggerView(Context context, TriggerViewType type) {
        super(context);
        // True for the three constants declared before EnumTriggerSideRight.
        boolean left = type.ordinal() < TriggerViewType.EnumTriggerSideRight.ordinal();
        side = left ? TriggerSide.LEFT : TriggerSide.RIGHT;
        // Uses the no-argument getInstance, so SwipeSettings must already have been created with a
        // context.
        SwipeSettings settings = SwipeSettings.getInstance();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; earlier versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The strip never takes focus, and touches outside it pass to the windows beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        // Four dp per trigger-area step: the default area 2 gives an 8 dp wide strip.
        params.width = DisplayUtils.dipToPx(context, 4 * settings.getTriggerArea());
        // With a 1920-pixel-high screen each strip is 320 pixels tall. The main strip starts at y
        // 960, the added one at 640 so that it ends where the main one starts, and the bottom one
        // at 1600 so that it touches the bottom edge.
        params.height = screenHeight / 6;
        params.gravity = (left ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;
        switch (type) {
            case EnumTriggerSideLeftBottom:
            case EnumTriggerSideRightBottom:
                params.y = screenHeight - params.height;
                break;
            case EnumTriggerSideLeftAdd:
            case EnumTriggerSideRightAdd:
                params.y = screenHeight / 2 - params.height;
                break;
            default:
                params.y = screenHeight / 2;
                break;
        }
        // The alpha setting is divided by 8 to give the alpha byte: the default 255 gives 31, so
        // the strip stays faint over the fixed RGB value.
        setBackgroundColor((settings.getTriggerAlpha() / 8) << 24 | 0x1E88E5);
        TriggerViewManager.getInstance(context).register(this);
    }

    public WindowManager.LayoutParams getWmLayoutParams() {
        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float moved = side == TriggerSide.LEFT ? event.getRawX() - downX : downX - event.getRawX();
                // The threshold is compared in pixels; for example, 16 dp is 48 px at density 3.
                if (moved >= DisplayUtils.dipToPx(getContext(), SWIPE_DISTANCE_DP)) {
                    // Moving downX far to the outer side makes later moves in the same gesture
                    // give a hugely negative distance, so one swipe opens the panel only once; the
                    // next down event resets it.
                    downX = Float.MAX_VALUE / 2 * (side == TriggerSide.LEFT ? 1 : -1);
                    SwipeManager.getInstance().enableSwipe(side);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
