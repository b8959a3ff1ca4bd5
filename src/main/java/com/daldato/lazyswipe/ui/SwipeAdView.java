package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.daldato.lazyswipe.ad.AdCardManager;

/**
 * The "big" ad card at the bottom of the panel, loaded through AdCardManager. Without an ad it
 * shows nothing, and starts filling the cache for the next show.
 */
public class SwipeAdView extends FrameLayout {
    public interface AdViewEventListener {
        void onAdViewEvent();
    }

    private final AdCardManager adCardManager;
    private AdViewEventListener listener;

    public SwipeAdView(Context context, TriggerSide side) {
        super(context);
        adCardManager = new AdCardManager(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The card container fills the width at the top of this view.
        addView(adCardManager.getCardContainer(), lp);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        // Loading starts as soon as the view is built. isAdLoaded turns true once a "big" card is
        // cached.
        adCardManager.loadCard("big", false);
    }

    public boolean isAdLoaded() {
        return adCardManager.hasCache("big");
    }

    public void setOnAdViewEventListener(AdViewEventListener l) {
        listener = l;
    }

    /** A touch on the ad is an ad view event. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, so one gesture gives one event. Returning false leaves the
        // touch to the card.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onAdViewEvent();
        }
        return false;
    }

    /**
     * Call when the panel goes away, so the card manager is released.
     */
    public void destroy() {
        adCardManager.destroy();
    }
}
