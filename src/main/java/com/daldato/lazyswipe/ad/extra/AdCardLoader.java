/*
 * Every loader made with the same pid shares one list through the static CACHES map, so ads
 * drained by fill() in one loader can be served by another. load() first takes the oldest kept ad.
 * Only when none is kept does it set a fresh SDK listener and call the SDK's load(). Either way
 * deliver() wraps the ad in a BaseCardView and passes it to the load listener. Both listeners are
 * read when a card arrives or is clicked, so they should be set before loading.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.view.View;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the native ads of one placement and makes cards of them. fill() keeps the ads the ad SDK
 * has ready, for every loader of the placement; a load shows a kept ad at once, or asks the SDK
 * for one.
 */
public class AdCardLoader {
    public enum CardStyle {
        SWIPENEWBIGCARD,
        SWIPEBANNERCARD
    }

    private final Context context;
    private final DuNativeAd nativeAd;
    /**
     * Entries are never removed here. The map is guarded by its own monitor and each list by the
     * list's monitor.
     */
    private static final Map<Integer, List<NativeAd>> CACHES = new HashMap<>();

    private final List<NativeAd> cache;
    private CardClickListener clickListener;
    private CardLoadListener loadListener;

    public AdCardLoader(Context context, int pid) {
        this.context = context;
        this.nativeAd = new DuNativeAd(context, pid, 1);
        // The get-or-create runs under the map lock, so two loaders created at the same time for
        // one pid share the same list.
        synchronized (CACHES) {
            List<NativeAd> kept = CACHES.get(pid);
            if (kept == null) {
                kept = new ArrayList<>();
                CACHES.put(pid, kept);
            }
            cache = kept;
        }
    }

    public void setClickListener(CardClickListener listener) {
        clickListener = listener;
    }

    public void setLoadListener(CardLoadListener listener) {
        loadListener = listener;
    }

    public int getValidAdCount() {
        synchronized (cache) {
            return cache.size();
        }
    }

    public void fill() {
        NativeAd ad;
        // Drains every ad the SDK holds until getCacheAd returns null, taking the list lock once
        // per ad.
        while ((ad = nativeAd.getCacheAd()) != null) {
            synchronized (cache) {
                cache.add(ad);
            }
        }
    }

    public void loadBigCard() {
        load(false);
    }

    public void loadWallCard() {
        load(true);
    }

    private void load(final boolean wall) {
        NativeAd kept;
        synchronized (cache) {
            // remove(0) hands out ads oldest first.
            kept = cache.isEmpty() ? null : cache.remove(0);
        }
        if (kept != null) {
            deliver(kept, wall);
            return;
        }
        // The SDK callback captures wall, so a freshly loaded ad becomes the same kind of card as
        // a kept one.
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                if (loadListener != null) {
                    loadListener.onCardError(error);
                }
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                deliver(ad.getDuAdData(), wall);
            }

            @Override
            public void onClick(DuNativeAd ad) {
            }
        });
        nativeAd.load();
    }

    private void deliver(final NativeAd ad, final boolean wall) {
        BaseCardView card = new BaseCardView(context, ad);
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    String source = String.valueOf(ad.getSourceType());
                    // The info is the ad's source type as text, with "source#" in front for wall
                    // cards. Source type 2 gives "2" for a big card and "source#2" for a wall
                    // card.
                    clickListener.onCardClick(wall ? "source#" + source : source);
                }
            }
        });
        if (loadListener != null) {
            loadListener.onCardLoaded(card);
        }
    }
}
