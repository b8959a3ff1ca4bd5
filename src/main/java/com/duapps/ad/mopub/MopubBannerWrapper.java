package com.duapps.ad.mopub;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.mopub.mobileads.MoPubView;

/**
 * One loaded MoPub banner, cached as a NativeAd. It is valid for CACHE_DURATION after it was
 * loaded; the banner has no title, body or images of its own.
 */
public class MopubBannerWrapper implements NativeAd {
    /**
     * 3,600,000 ms, which is one hour.
     */
    static final long CACHE_DURATION = 60 * 60 * 1000L;
    private final int sid;
    private final MoPubView view;
    /**
     * elapsedRealtime keeps counting through sleep and is not changed when the wall clock is set,
     * so the age stays right.
     */
    private final long loadedAt = SystemClock.elapsedRealtime();
    private DuAdDataCallBack listener;

    public MopubBannerWrapper(Context context, int sid, MoPubView view) {
        this.sid = sid;
        this.view = view;
    }

    public boolean isValid() {
        return SystemClock.elapsedRealtime() - loadedAt < CACHE_DURATION;
    }

    public void reportClick() {
        // Does nothing until a listener has been set.
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /** The banner view is shown inside the given container. */
    @Override
    public void registerViewForInteraction(View container) {
        // The banner is added only when it has no parent, because addView throws for a view that
        // already has one. A view already in another container stays where it is. A container that
        // is not a ViewGroup is ignored.
        if (container instanceof ViewGroup && view.getParent() == null) {
            ((ViewGroup) container).addView(view);
        }
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callback) {
        listener = callback;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Override
    public String getAdBody() {
        return null;
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public String getAdCoverImageUrl() {
        return null;
    }

    @Override
    public int getSourceType() {
        // The sid passed to the constructor is returned as the source type.
        return sid;
    }
}
