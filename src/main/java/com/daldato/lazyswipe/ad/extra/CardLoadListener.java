/*
 * AdCardLoader calls one of these per load: onCardLoaded with the finished card, or onCardError
 * when a fresh SDK load fails.
 */
package com.daldato.lazyswipe.ad.extra;

import com.duapps.ad.AdError;

public interface CardLoadListener {
    void onCardLoaded(BaseCardView card);

    void onCardError(AdError error);
}
