/*
 * Picks the card class by style: a ColumnCardView for the banner style and a BaseCardView for any
 * other style.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.view.ViewGroup;

import com.duapps.ad.entity.strategy.NativeAd;

public class CardFactory {
    /** Null when there is no ad data. */
    public static ViewGroup createCard(Context context, AdCardLoader.CardStyle style, NativeAd data, boolean b) {
        if (data == null) {
            return null;
        }
        return style == AdCardLoader.CardStyle.SWIPEBANNERCARD ? new ColumnCardView(context, data)
                : new BaseCardView(context, data);
    }
}
