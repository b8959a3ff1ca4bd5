/*
 * Drives the two swipe-screen ad card slots, "big" and "wall", each backed by its own
 * AdCardLoader, and shows the result inside a single AdCardContainer. loadCard may only start a
 * background prefetch, which happens when the loader holds no valid ad and this is not a refresh.
 * Otherwise it installs a listener and asks the loader for a card. A loaded card is displayed on
 * the main thread, while a refresh failure puts in a placeholder image sized from the default
 * background drawable. Loading, hasCache and destroy share currentType, cardView and the
 * loading/refreshing flags, and clicks, shows and failures are each reported as stats events.
 */
package com.daldato.lazyswipe.ad;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.SwipeManager;
import com.daldato.lazyswipe.ad.extra.AdCardLoader;
import com.daldato.lazyswipe.ad.extra.AdManager;
import com.daldato.lazyswipe.ad.extra.BaseCardView;
import com.daldato.lazyswipe.ad.extra.CardClickListener;
import com.daldato.lazyswipe.ad.extra.CardLoadListener;
import com.daldato.lazyswipe.ui.AdCardContainer;
import com.daldato.lazyswipe.utils.DisplayUtils;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.StatsReporter;
import com.daldato.lazyswipe.utils.ThreadPool;
import com.duapps.ad.AdError;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCardManager {
    private Context context;
    private AdCardContainer cardContainer;

    private AdCardLoader bigCardLoader;
    private AdCardLoader wallCardLoader;

    private int defaultBgWidth;
    private int defaultBgHeight;

    /**
     * Type of the last loadCard request; hasCache and reportLoadFailure read it, and a change of
     * type drops cardView.
     */
    private String currentType;

    /**
     * Card currently shown for currentType, or null when none was added, a placeholder is shown,
     * or the manager was destroyed.
     */
    private View cardView;

    /**
     * True from loadCard until a card or placeholder is displayed or destroy runs; it stays true
     * when loadCard only started a fill.
     */
    private boolean loading;
    /**
     * Whether the latest loadCard was a refresh; destroy reports an aborted load only in that
     * case.
     */
    private boolean refreshing;

    public AdCardManager(Context context) {
        this.context = context;

        this.cardContainer = new AdCardContainer(context);

        this.bigCardLoader = new AdCardLoader(this.context, AdManager.BIG_CARD_PID);
        // A click on a big card reports it and disables swiping through SwipeManager; the wall
        // listener below does the same with its own stats.
        this.bigCardLoader.setClickListener(new CardClickListener() {
            @Override
            public void onCardClick(String info) {
                if(Logger.DEBUG) {
                    Logger.log("AdCardMgr", "big card click");
                }
                reportCardClick("big", info);
                SwipeManager.getInstance().disableSwipe(true);
            }
        });

        this.wallCardLoader = new AdCardLoader(this.context, AdManager.WALL_CARD_PID);
        this.wallCardLoader.setClickListener(new CardClickListener() {
            @Override
            public void onCardClick(String info) {
                if(Logger.DEBUG) {
                    Logger.log("AdCardMgr", "small card click, info:" + info);
                }
                reportCardClick("wall", info);
                SwipeManager.getInstance().disableSwipe(true);
            }
        });

        // Measured once here so createPlaceholderView can keep the drawable's aspect ratio.
        readDefaultBgSize();
    }

    public AdCardContainer getCardContainer() {
        return cardContainer;
    }

    /**
     * When this is not a refresh and no valid ad is cached, only a background fill is started,
     * nothing is displayed and loading stays set. Otherwise the loader gets a fresh listener,
     * replacing any earlier one, and is asked for a card. Any type other than "big" or "wall"
     * throws IllegalArgumentException.
     */
    public void loadCard(final String type, final boolean isRefresh) {
        if (Logger.DEBUG) {
            Logger.log("AdCardMgr", "load card, type is :" + type + ";isRefresh:" + isRefresh);
        }

        // A card held for another type is no cache for this one.
        if (!type.equals(this.currentType)) {
            this.cardView = null;
        }
        this.currentType = type;
        this.refreshing = isRefresh;

        this.loading = true;
        if (type.equals("big")) {
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "valid big ad cnt:" + this.bigCardLoader.getValidAdCount());
            }

            if (this.bigCardLoader.getValidAdCount() <= 0 && !isRefresh) {
                fillAd(type);
            } else {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "stat load big, isRefresh:" + isRefresh);
                }

                this.bigCardLoader.setLoadListener(new CardLoadListener() {
                    @Override
                    public void onCardLoaded(BaseCardView card) {
                        showCard(card, type, isRefresh);
                    }

                    @Override
                    public void onCardError(AdError error) {
                        if (Logger.DEBUG) {
                            Logger.log("AdCardMgr", "load big ad err :" + error.getErrorCode());
                        }

                        // Errors on a non-refresh load are only logged and the current display is
                        // left as it is.
                        if (isRefresh) {
                            onLoadFailed(type, error);
                        }
                    }
                });
                this.bigCardLoader.loadBigCard();
            }
        } else if (type.equals("wall")) {
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "valid wall ad cnt:" + this.wallCardLoader.getValidAdCount());
            }

            if (this.wallCardLoader.getValidAdCount() <= 0 && !isRefresh) {
                fillAd(type);
            } else {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "stat load wall, isRefresh:" + isRefresh);
                }

                this.wallCardLoader.setLoadListener(new CardLoadListener() {
                    @Override
                    public void onCardLoaded(BaseCardView card) {
                        showCard(card, type, isRefresh);
                    }

                    @Override
                    public void onCardError(AdError error) {
                        if (Logger.DEBUG) {
                            Logger.log("AdCardMgr", "load wall ad err :" + error.getErrorCode());
                        }

                        if (isRefresh) {
                            onLoadFailed(type, error);
                        }
                    }
                });
                this.wallCardLoader.loadWallCard();
            }
        } else {
            throw new IllegalArgumentException("ad type is invalid : " + type);
        }
    }

    /**
     * For big cards the raw source string is stored. For wall cards it must be a single key#value
     * pair; e.g. "x#5" adds key ds_acsikx with value 5, and any other shape adds nothing.
     */
    private void reportCardClick(String adType, String sourceType) {
        JSONObject data = new JSONObject();

        try {
            data.put("ds_acck", adType);

            if (adType.equals("big")) {
                data.put("ds_acsck", sourceType);
            } else if(!TextUtils.isEmpty(sourceType)) {
                String[] sources = sourceType.split("#");
                if(sources.length == 2) {
                    data.put("ds_acsik" + sources[0], sources[1]);
                }
            }

            StatsReporter.reportEvent(context.getApplicationContext(), "ds_accck", data);
        } catch (JSONException e) {
            // ignored
        }
    }

    /**
     * Loader callbacks may arrive off the main thread, in which case the view change is posted to
     * the container's UI thread.
     */
    private void showCard(final BaseCardView card, final String type, final boolean isRefresh) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            cardContainer.post(new Runnable() {
                @Override
                public void run() {
                    displayCard(card, type, isRefresh);
                }
            });
        } else {
            displayCard(card, type, isRefresh);
        }
    }

    /**
     * Replaces whatever the container holds. Only when addCard accepts the card is it marked
     * shown, kept as cardView and reported, with ds_acfk 1 for a refresh and 2 otherwise.
     */
    private void displayCard(BaseCardView card, String type, boolean isRefresh) {
        if (Logger.DEBUG) {
            Logger.log("AdCardMgr", "load card success, type is :" + type);
        }

        loading = false;
        cardContainer.clearCard();

        boolean success = this.cardContainer.addCard(card, type, isRefresh, false);
        if (success) {
            card.onShow();

            this.cardView = card;

            JSONObject data = new JSONObject();
            try {
                data.put("ds_acck", type);
                data.put("ds_acfk", isRefresh ? 1 : 2);

                String source = card.getSourceType();
                if (type.equals("big")) {
                    data.put("ds_acsck", source);
                } else {
                    if (!TextUtils.isEmpty(source)) {
                        // Wall sources hold several key#value pairs joined by '&'; e.g. "a#1&b#2"
                        // yields ds_acsika=1 and ds_acsikb=2, while empty or malformed pairs are
                        // skipped.
                        String[] infos = source.split("&");
                        for (String info : infos) {
                            if (!TextUtils.isEmpty(info)) {
                                String[] vals = info.split("#");
                                if (vals.length == 2) {
                                    data.put("ds_acsik" + vals[0], vals[1]);
                                }
                            }
                        }
                    }
                }

                StatsReporter.reportEvent(context.getApplicationContext(), "ds_acssk", data);
            } catch (JSONException e) {

            }
        } else {
            this.cardView = null;
        }
    }

    /**
     * Reached only for refresh loads; the failure is reported with key 3 and the error code before
     * the placeholder goes up on the main thread.
     */
    private void onLoadFailed(final String type, AdError error) {
        reportLoadFailure(3, error);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            cardContainer.post(new Runnable() {
                @Override
                public void run() {
                    showPlaceholder(type);
                }
            });
        } else {
            showPlaceholder(type);
        }
    }

    private void showPlaceholder(String type) {
        loading = false;
        cardContainer.clearCard();
        this.cardView = null;

        // The placeholder is added with both trailing flags true; cardView stays null, so hasCache
        // reports no cache while it is shown.
        this.cardContainer.addCard(createPlaceholderView(), type, true, true);
    }

    private void readDefaultBgSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the dimensions, so no bitmap is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.du_swipe_ad_default_bg, options);
        defaultBgWidth = options.outWidth;
        defaultBgHeight = options.outHeight;
    }

    public View createPlaceholderView() {
        ImageView placeholder = new ImageView(context);
        placeholder.setImageResource(R.drawable.du_swipe_ad_default_bg);
        placeholder.setScaleType(ImageView.ScaleType.FIT_XY);

        // Height follows the drawable's aspect ratio at full screen width; e.g. a 720x360
        // background on a 1080-pixel-wide screen gives 1080*360/720 = 540.
        int width = DisplayUtils.getScreenWidth(context);
        int height = width * defaultBgHeight / defaultBgWidth;

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        placeholder.setLayoutParams(lp);

        return placeholder;
    }

    /**
     * Runs the loader's fill on the ThreadPool, off the calling thread; unknown types do nothing.
     */
    public void fillAd(final String type) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (Logger.DEBUG) {
                    Logger.log("AdCardMgr", "fill ad type :" + type);
                }

                if ("big".equals(type)) {
                    bigCardLoader.fill();
                } else if ("wall".equals(type)) {
                    wallCardLoader.fill();
                }
            }
        });
    }

    /**
     * True only when type matches the last requested type and a real card, not a placeholder, is
     * held.
     */
    public boolean hasCache(String type) {
        if (type.equals(currentType)) {
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "is has cache : " + (cardView != null));
            }

            return cardView != null;
        } else {
            if (Logger.DEBUG) {
                Logger.log("AdCardMgr", "is has cache, type dismatch , curType:" + currentType + ";type:" + type);
            }

            return false;
        }
    }

    /**
     * A refresh still in progress is reported as failure key 4 before state is reset and the
     * listeners loadCard installed on both loaders are detached.
     */
    public void destroy() {
        if (Logger.DEBUG) {
            Logger.log("AdCardMgr", "adMgr destroy");
        }

        if (this.loading) {
            if (this.refreshing) {
                reportLoadFailure(4, null);
            }
        }

        this.loading = false;

        cardContainer.clearCard();
        this.cardView = null;

        bigCardLoader.setLoadListener(null);
        wallCardLoader.setLoadListener(null);
    }

    /**
     * ds_acfk is always 1 here; the error code, or -1 when error is null, is added only for key 3.
     */
    private void reportLoadFailure(int failedKey, AdError error) {
        JSONObject data = new JSONObject();

        try {
            data.put("ds_acck", currentType);
            data.put("ds_acfk", 1);

            data.put("ds_acsfck", failedKey);

            if (failedKey == 3) {
                data.put("ds_acseck", error != null ? error.getErrorCode() : -1);
            }

            StatsReporter.reportEvent(context.getApplicationContext(), "ds_acsfk", data);

        } catch (JSONException e) {
            // ignored
        }
    }
}
