package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Holds one ad card of the panel. */
public class AdCardContainer extends FrameLayout {
    public AdCardContainer(Context context) {
        super(context);
    }

    public void clearCard() {
        removeAllViews();
    }

    /** The card replaces any card held before. */
    public boolean addCard(View card, String type, boolean isRefresh, boolean isPlaceholder) {
        // A null card leaves the current card in place and reports false.
        if (card == null) {
            return false;
        }
        // A FrameLayout stacks its children, so without this the old card would stay underneath.
        removeAllViews();
        addView(card);
        return true;
    }
}
