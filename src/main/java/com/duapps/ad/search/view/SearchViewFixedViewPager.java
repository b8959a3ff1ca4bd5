/*
 * A ViewPager subclass whose setCurrentPage forwards to setCurrentItem, so smoothScroll chooses
 * between an animated scroll and a jump.
 */
package com.duapps.ad.search.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The search page's ad card pager. */
public class SearchViewFixedViewPager extends ViewPager {
    public SearchViewFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }
}
