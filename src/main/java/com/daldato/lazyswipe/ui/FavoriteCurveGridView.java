package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.view.View;

import com.daldato.lazyswipe.menu.item.MenuItem;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.List;

/** The apps picked in the favourites list. */
public class FavoriteCurveGridView extends DragCurveGridView {
    public interface LongPressGuidePositionListener {
        void onGuideRequested();
    }

    public FavoriteCurveGridView(Context context) {
        super(context);
    }

    @Override
    protected List<MenuItem> loadItems() {
        // Favourites are not fixed, so they can be deleted, and they appear in stored order.
        return appItems(SwipeSettings.getInstance().getFavoritePackages(), false);
    }

    /**
     * Where the long-press guide points: the first item's horizontal centre on screen, and its
     * distance from the bottom of the screen. Null while the grid shows no item.
     */
    public int[] getLongPressGuidePosition() {
        // getChildAt counts only the children laid out on screen, so after scrolling this is the
        // first visible item.
        View first = getChildAt(0);
        if (first == null) {
            return null;
        }
        int[] location = new int[2];
        first.getLocationOnScreen(location);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a first item at x 100, 80 wide, with its top at y 1500 on a 1920-pixel screen
        // gives {140, 420}.
        return new int[] {location[0] + first.getWidth() / 2, screenHeight - location[1]};
    }
}
