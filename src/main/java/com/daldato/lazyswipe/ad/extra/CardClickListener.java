/*
 * AdCardLoader passes the ad's source type as text, with "source#" in front for wall cards.
 */
package com.daldato.lazyswipe.ad.extra;

public interface CardClickListener {
    void onCardClick(String info);
}
