// Stand-in for the ad SDK's buzz ad data (channel type 11): a native ad whose clickable parts are
// text views.
package com.duapps.ad.c;

import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

public interface b extends NativeAd {
    List<TextView> a();
}
