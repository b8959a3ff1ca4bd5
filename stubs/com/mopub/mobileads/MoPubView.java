// Stand-in for MoPub's banner view. No ad server is reached: by default loadAd() reports
// onBannerFailed with NO_FILL. Only a test's own call to setLoadsSucceed(true) makes later loads
// report onBannerLoaded. Results arrive on the main looper, as the real SDK's do.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoPubView extends View {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private static boolean loadsSucceed;

    private BannerAdListener listener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    /** For tests only. */
    public static void setLoadsSucceed(boolean succeed) {
        loadsSucceed = succeed;
    }

    /**
     * Ignored in this stub; the real MoPubView turns its periodic ad refresh on or off.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /** Releases the view; a load still under way then reports nothing. */
    public void destroy() {
        listener = null;
    }

    public void loadAd() {
        final boolean succeed = loadsSucceed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (succeed) {
                    listener.onBannerLoaded(MoPubView.this);
                } else {
                    listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }
}
