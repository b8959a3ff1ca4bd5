/*
 * Builds a vertical menu with a row of tabs above a frame that stacks three grids, and shows one
 * grid at a time by switching their visibility. A tab click switches the grid and then tells the
 * grid listener. A long press on the favourites grid goes to the guide listener. Callers set the
 * side and call prepare() to refresh the grids and park the menu off screen. They then call
 * setActive(true) to slide it in, and later startSlideOut to slide it back out to the same side.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.SwipeManager;
import com.daldato.lazyswipe.utils.AnimationEndAdapter;

/**
 * The panel's menu: a row of tabs over three grids, the recent apps (index 0), the favourites
 * (index 1) and the tools (index 2). It slides in from the side it was opened from.
 */
public class SlideMenuView extends LinearLayout {
    /**
     * Told the index of a tab after it has been clicked and its grid is already showing.
     */
    public interface SpecificGridViewListener {
        void onSpecificGridClick(int index);
    }

    /**
     * Length of both slide animations, in milliseconds.
     */
    private static final int SLIDE_DURATION = 300;
    private final DragCurveGridView[] grids;
    /**
     * Index into grids of the visible grid; starting at 1 opens the menu on the favourites grid.
     */
    private int current = 1;
    /**
     * offScreenX reads this on every call, so setSlideSide must come before prepare() or
     * startSlideOut for the new side to apply.
     */
    private TriggerSide side = TriggerSide.LEFT;
    private SpecificGridViewListener gridListener;
    private FavoriteCurveGridView.LongPressGuidePositionListener guideListener;

    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grids = new DragCurveGridView[] {new RecentCurveGridView(context),
                new FavoriteCurveGridView(context), new ToolsCurveGridView(context)};
        int[] titles = {R.string.swipe_tab_recent, R.string.swipe_tab_favorite, R.string.swipe_tab_tools};
        LinearLayout tabs = new LinearLayout(context);
        FrameLayout gridFrame = new FrameLayout(context);
        // Tabs and grids are added in the same order, so tab i shows grids[i]; titles needs one
        // entry per grid.
        for (int i = 0; i < grids.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFFFFFFFF);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (gridListener != null) {
                        gridListener.onSpecificGridClick(index);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            gridFrame.addView(grids[i]);
        }
        // Returning true consumes the long press whether or not a guide listener is set.
        grids[1].setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (guideListener != null) {
                    guideListener.onGuideRequested();
                }
                return true;
            }
        });
        addView(tabs);
        addView(gridFrame);
        // Applies the starting index, so at first only the favourites grid is visible and the
        // other two are GONE.
        select(current);
    }

    private void select(int index) {
        current = index;
        for (int i = 0; i < grids.length; i++) {
            grids[i].setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    public void setOnSwipeMenuItemClickListener(SwipeManager.ResultCallback l) {
        for (DragCurveGridView grid : grids) {
            grid.setItemClickListener(l);
        }
    }

    public void setSpecificGridViewListener(SpecificGridViewListener l) {
        gridListener = l;
    }

    public void setLongPressGuidePositionListener(FavoriteCurveGridView.LongPressGuidePositionListener l) {
        guideListener = l;
    }

    /**
     * Clears the guide listener, so later long presses on the favourites grid request no guide
     * until a new listener is set.
     */
    public void dismissLongPressGuide() {
        guideListener = null;
    }

    /**
     * Returns the grid last chosen by a tab, or the favourites grid if no tab has been clicked.
     */
    public DragCurveGridView getCurrentCurveView() {
        return grids[current];
    }

    public void setSlideSide(TriggerSide side) {
        this.side = side;
    }

    /** Lists the grids' items again and puts the menu off screen, on its side. */
    public void prepare() {
        for (DragCurveGridView grid : grids) {
            grid.refresh();
        }
        // On a 1080-pixel-wide screen the menu is parked at x -1080 on the left side or 1080 on
        // the right, just past that edge.
        setTranslationX(offScreenX());
    }

    private float offScreenX() {
        int width = getResources().getDisplayMetrics().widthPixels;
        return side == TriggerSide.LEFT ? -width : width;
    }

    /** An active menu slides in. */
    public void setActive(boolean active) {
        // Cancelling first stops any running slide-out; ViewPropertyAnimator skips the end action
        // of a cancelled animation, so that listener is not called. setActive(false) only stops
        // the menu where it is.
        animate().cancel();
        if (active) {
            animate().translationX(0).setDuration(SLIDE_DURATION).start();
        }
    }

    /** Slides the menu out to its side; the listener hears the end. */
    public void startSlideOut(final AnimationEndAdapter listener) {
        // The listener must not be null, and it receives a null Animation; it runs only if the
        // slide finishes without being cancelled.
        animate().cancel();
        animate().translationX(offScreenX()).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd(null);
            }
        }).start();
    }
}
