package com.duapps.ad;

import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;

/** A native ad as the ad SDK would deliver it, for tests to queue. */
public class TestNativeAd implements NativeAd {
    @Override
    public void registerViewForInteraction(View view) {
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callback) {
    }

    @Override
    public String getAdTitle() {
        return "Cool app";
    }

    @Override
    public String getAdCallToAction() {
        return "Install";
    }

    @Override
    public String getAdBody() {
        return "It keeps your phone cool";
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
        return 1;
    }
}
