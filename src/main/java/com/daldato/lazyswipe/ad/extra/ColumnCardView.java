package com.daldato.lazyswipe.ad.extra;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;

/** The banner card of the panel's ad column. */
public class ColumnCardView extends BaseCardView {
    /**
     * Same layout as BaseCardView. Only its type marks it as the column card.
     */
    public ColumnCardView(Context context, NativeAd ad) {
        super(context, ad);
    }
}
