package com.duapps.ad.search.view;

import android.support.v4.view.PagerAdapter;

/**
 * The base of the search page's pager adapters. A page may return a width below 1 from
 * getPageWidth, so the next page shows beside the current one.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
