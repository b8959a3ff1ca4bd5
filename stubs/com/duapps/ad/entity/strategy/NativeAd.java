// Stand-in for the ad SDK's native ad data.
package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;

public interface NativeAd {
    void registerViewForInteraction(View view);

    void setMobulaAdListener(DuAdDataCallBack callback);

    String getAdTitle();

    String getAdCallToAction();

    String getAdBody();

    String getAdIconUrl();

    String getAdCoverImageUrl();

    int getSourceType();
}
