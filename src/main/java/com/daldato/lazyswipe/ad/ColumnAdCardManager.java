/*
 * Loads one native ad for the column slot and turns it into a card view. It also builds a separate
 * settings-driven column card from a cached icon and link. loadAd installs a listener and starts a
 * load, guarded by the loading flag so a second call is ignored while one is pending.
 * handleAdLoaded picks the card layout, registers it for interaction, reports it and hands it to
 * the LoadCallback, and clicks on the ad or its custom click views disable swiping and pass the ad
 * back to the callback. shouldShowColumnAd gates the settings card on version, id and a time
 * window.
 */
package com.daldato.lazyswipe.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.lazyswipe.DuWebActivity;
import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.SwipeManager;
import com.daldato.lazyswipe.ad.extra.AdCardLoader;
import com.daldato.lazyswipe.ad.extra.AdManager;
import com.daldato.lazyswipe.ad.extra.BaseBuzzCardView;
import com.daldato.lazyswipe.ad.extra.BuzzColumnCard;
import com.daldato.lazyswipe.ad.extra.CardFactory;
import com.daldato.lazyswipe.ad.extra.ColumnCardView;
import com.daldato.lazyswipe.ad.extra.RoundImageView;
import com.daldato.lazyswipe.utils.AppUtils;
import com.daldato.lazyswipe.utils.DisplayUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.daldato.lazyswipe.utils.SwipeSettings;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnAdCardManager {
    private Context context;
    private DuNativeAd nativeAd;
    private boolean loading = false;
    /**
     * Set when the ad arrives synchronously and the new big card layout is used; loadAd returns
     * it.
     */
    private boolean usedNewBigCard;
    /**
     * False while nativeAd.load() is still running and true afterwards, so handleAdLoaded can tell
     * a synchronous delivery from a later one.
     */
    private boolean isAsync;

    public ColumnAdCardManager(Context context) {
        this.context = context;
        this.nativeAd = new DuNativeAd(this.context, AdManager.COLUMN_CARD_PID, 1);
    }

    /**
     * Returns false without doing anything while a load is pending. Otherwise it returns true only
     * if load() delivered the ad synchronously and the new big card was chosen; a later delivery
     * reaches the caller only through callback.
     */
    public boolean loadAd(final LoadCallback callback) {
        if (!loading) {
            isAsync = false;
            usedNewBigCard = false;
            this.nativeAd.setMobulaAdListener(new DuAdListener() {
                @Override
                public void onError(DuNativeAd ad, AdError error) {
                    LogHelper.d("ColumnAdCardMgr", "onError : " + error.getErrorCode());
                    if (callback != null) {
                        callback.onAdFailed(error.getErrorCode());
                    }
                    // Cleared after the callback so the next loadAd can start.
                    loading = false;
                }

                @Override
                public void onClick(DuNativeAd ad) {
                    LogHelper.d("ColumnAdCardMgr", "onClick : click ad");
                    notifyAdClick(callback, ad);
                }

                @Override
                public void onAdLoaded(DuNativeAd ad) {
                    handleAdLoaded(callback, ad);
                }
            });
            this.loading = true;
            this.nativeAd.load();
            isAsync = true;

            return usedNewBigCard;
        }

        return false;
    }

    /**
     * Used for both SDK clicks and the custom click views; the callback receives the ad itself
     * through onNativeAdReady.
     */
    private void notifyAdClick(LoadCallback callback, DuNativeAd ad) {
        SwipeManager.getInstance().disableSwipe(true);

        if (callback != null) {
            callback.onNativeAdReady(ad);
        }
    }

    private void handleAdLoaded(final LoadCallback callback, final DuNativeAd ad) {
        if (Logger.DEBUG) {
            Logger.log("ColumnAdCardMgr", "is Asyn :" + isAsync + "; ad source : " + ad.getSource());
        }
        ViewGroup adView;

        // Channel type 11 gets a column card wired to the ad's own click views. Otherwise the new
        // big card is used only for a synchronous load on screens that support it, and a banner
        // card in every other case.
        if (ad.getAdChannelType() == 11) {
            List<TextView> clickViews = ((com.duapps.ad.c.b) ad.getDuAdData()).a();

            BuzzColumnCard card = new BuzzColumnCard(context, AdManager.COLUMN_CARD_PID, clickViews);
            card.setCustomClickListener(new BaseBuzzCardView.CustomClickListener() {
                @Override
                public void onCustomClick() {
                    notifyAdClick(callback, ad);
                }
            });

            adView = card;
        } else if(!isAsync && DisplayUtils.isBigCardSupported(context)) {
            usedNewBigCard = true;
            adView = CardFactory.createCard(context, AdCardLoader.CardStyle.SWIPENEWBIGCARD, ad.getDuAdData(), false);
        } else {
            adView = CardFactory.createCard(context, AdCardLoader.CardStyle.SWIPEBANNERCARD, ad.getDuAdData(), false);
        }

        ad.registerViewForInteraction(adView);

        if (callback != null) {
            if (adView != null) {
                JSONObject data = new JSONObject();
                try {
                    data.put("ds_cacchk", String.valueOf(ad.getDuAdData().getSourceType()));
                    // 1 when the built view is a ColumnCardView, 2 otherwise.
                    data.put("ds_cacszk", adView instanceof ColumnCardView ? 1 : 2);

                    StatsReporter.reportEvent(context.getApplicationContext(), "ds_cacsk", data);
                } catch (JSONException e) {
                    // ignored
                }

                callback.onViewReady(adView);
            } else {
                // -1 signals that no card view could be built.
                callback.onAdFailed(-1);
            }
        }

        // fill() is called after each delivered ad, whether or not a callback or view exists.
        loading = false;
        this.nativeAd.fill();
    }

    public View createColumnCard() {
        // Returns null when no bitmap is cached for the configured icon URL.
        Bitmap icon = SwipeManager.getInstance().getSettingsHelper().getBitmap(SwipeSettings.getInstance().getColumnAdIconUrl());
        if (icon != null) {
            FrameLayout columnAdCard = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.du_swipe_column_ad_card, null);

            RoundImageView columnAdIcon = (RoundImageView) columnAdCard.findViewById(R.id.op_column_ad_card);
            columnAdIcon.setRectRadius(DisplayUtils.dipToPx(context, 2));
            columnAdIcon.setImageBitmap(icon);

            columnAdCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DuWebActivity.start(context, SwipeSettings.getInstance().getColumnAdLinkUrl());
                    SwipeManager.getInstance().disableSwipe(true);
                    StatsReporter.reportCount(context, "ds_ock", "ds_occv", 1);
                }
            });

            // Dims the card while pressed; returning false lets the click listener still fire.
            columnAdCard.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setAlpha(0.9f);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.setAlpha(1.f);
                    }
                    return false;
                }
            });

            return columnAdCard;
        }

        return null;
    }

    /**
     * All of these must hold: the feature is enabled, and the app version is at least the minimum
     * and at most the maximum, where a maximum of 0 means no upper limit. The ad id must be
     * non-zero and differ from the last shown id, and the current time must fall within start and
     * end inclusive. E.g. version 30 with min 20 and max 0 passes the version check.
     */
    public boolean shouldShowColumnAd() {
        if(SwipeSettings.getInstance().isColumnAdEnabled()) {
            int versionCode = AppUtils.getVersionCode(context);
            int minVersion = SwipeSettings.getInstance().getColumnAdMinVersion();
            int maxVersion = SwipeSettings.getInstance().getColumnAdMaxVersion();

            if (versionCode >= minVersion && (versionCode <= maxVersion || maxVersion == 0)) {
                long columnAdId = SwipeSettings.getInstance().getColumnAdId();
                long alreadyShowingColumnAdId = SwipeSettings.getInstance().getShownColumnAdId();
                if (columnAdId != 0 && alreadyShowingColumnAdId != columnAdId) {
                    long current = System.currentTimeMillis();
                    return current <= SwipeSettings.getInstance().getColumnAdEndTime()
                            && current >= SwipeSettings.getInstance().getColumnAdStartTime();
                }
            }
        }

        return false;
    }

    /**
     * Counts a cancellation only while a load is still pending.
     */
    public void reportLoadCancelled() {
        if (loading) {
            StatsReporter.reportCount(context, "ds_cacsfk", "3", 1);
        }
    }

    /**
     * Drops the listener and clears loading, so a later loadAd can start a new request.
     */
    public void release() {
        loading = false;
        nativeAd.setMobulaAdListener(null);
    }

    /**
     * onAdFailed receives the SDK error code or -1; onNativeAdReady is called on clicks, not on
     * load.
     */
    public interface LoadCallback {
        void onAdFailed(int errorCode);
        void onViewReady(View view);
        void onNativeAdReady(DuNativeAd nativeAd);
    }
}
