/*
 * Shows a search screen with two content sources: a pager of native ad cards and a card of
 * trending search links. A reload view replaces them only when both sources have failed. onCreate
 * reads the sid and source tag from the arguments and builds the ad loader. onCreateView then
 * starts both sides, taking ads from the loader's cache first and requesting a fresh ad only if
 * the cache yields none. The two result callbacks share the searchBuzzFailed, adFailed and
 * fallbackShown flags; a failure callback that finds the other side already failed posts
 * showFailedRunnable, whose reload button resets the flags and restarts both loads.
 */
package com.duapps.ad.search.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.search.DuSearchView;
import com.duapps.ad.search.SearchConfig;
import com.duapps.ad.search.view.AdCardPagerAdapter;
import com.duapps.ad.search.view.SearchBuzzItemLayout;
import com.duapps.ad.search.view.SearchLoadingDialog;
import com.duapps.ad.search.view.SearchViewFixedViewPager;
import com.duapps.ad.stats.AdStatsManager;

import java.util.ArrayList;
import java.util.List;

public class SearchAdFragment extends Fragment {

    private static final String TAG = SearchAdFragment.class.getSimpleName();
    /**
     * Ads currently bound to the pager, filled from the cache or appended by onAdLoaded and handed
     * whole to the adapter by showAdViews; it is never cleared, so it outlives a rebuilt view.
     */
    private List<NativeAd> adList = new ArrayList<>();
    private Activity activity;
    private int sid;
    private String sourceTag;
    private LinearLayout trendingLayout;
    private DuNativeAd nativeAd;
    private AdCardPagerAdapter pagerAdapter;
    private SearchViewFixedViewPager viewPager;
    private RelativeLayout loadFailedLayout;
    private TextView reloadButton;
    private RelativeLayout adLayout;
    private SearchLoadingDialog loadingDialog;
    /**
     * Read from shared prefs in onCreate; zero or less disables the ad side and marks it failed
     * from the start.
     */
    private int adCount;
    private int cardMargin;
    /**
     * True when the trending side failed, has no app id or has a count too small to request; the
     * ad error callback reads it to decide whether both sides are down.
     */
    private boolean searchBuzzFailed;
    /**
     * Set once ads are shown; loadSearchBuzz then skips the loading dialog so a trending request
     * does not cover visible ads.
     */
    private boolean adLoaded;
    private boolean adFailed;

    private com.yahoo.search.android.trending.view.b trendingView;
    private String appId;
    private TextView searchBuzzHead;
    private LinearLayout searchBuzzCard;
    /**
     * Number of trending items requested, forced in onCreateView to an even value from 2 to 8.
     */
    private int buzzCount;
    private View blackBg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, "onCreate");
        sourceTag = getArguments().getString("sourceTagKey");
        sid = getArguments().getInt("sidKey");
        LogHelper.d(TAG, "sid : " + sid);
        nativeAd = new DuNativeAd(activity.getApplicationContext(), sid, 1);
        pagerAdapter = new AdCardPagerAdapter(activity);
        // onCreateView rereads this same preference as the limit on cached ads to take.
        adCount = SharedPrefsUtils.getSearchAdCount(activity.getApplicationContext());
    }

    /**
     * Set when a trending request starts; both callbacks report elapsed time from it.
     */
    private long buzzStartTime = 0;
    private com.yahoo.search.android.trending.view.a_2 trendingCallback = new com.yahoo.search.android.trending.view.a_2() {
        @Override
        public void a(ArrayList<TextView> trendingResults) {
            searchBuzzFailed = false;
            if(trendingLayout != null && trendingLayout.getChildCount() > 0) {
                trendingLayout.removeAllViews();
            }

            AdStatsManager.getInstance(activity.getApplicationContext())
                    .reportLoadResult(
                            "searchBuzz", "200", SystemClock.elapsedRealtime() - buzzStartTime);
            // trending items are laid out two per row
            for (int i = 1; i < trendingResults.size(); i += 2) {
                // With 6 items, i runs 1, 3, 5, building rows 1, 2 and 3 from pairs (0,1), (2,3)
                // and (4,5); an odd last item has no partner and is not added.
                TextView trending1 = trendingResults.get(i - 1);
                TextView trending2 = trendingResults.get(i);
                bindLinkClick(trending1);
                bindLinkClick(trending2);
                SearchBuzzItemLayout layout = new SearchBuzzItemLayout(
                        activity.getApplicationContext(), trending1, trending2, buzzCount, (i + 1) / 2);
                trendingLayout.addView(layout);
            }
            hideLoadingDialog();
            AdStatsManager.getInstance(activity.getApplicationContext()).onSearchBuzzShown();
            searchBuzzCard.setVisibility(View.VISIBLE);
            // X stays at full size while Y grows from 0 to 1, so the card unfolds vertically over
            // 700 ms.
            ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
            animation.setDuration(700);
            searchBuzzCard.startAnimation(animation);
        }

        @Override
        public void a(int errorCode, String errorMsg) {
            LogHelper.d(TAG, "errocode : " + errorCode);
            AdStatsManager.getInstance(activity.getApplicationContext())
                    .reportLoadResult(
                            "searchBuzz", errorMsg, SystemClock.elapsedRealtime() - buzzStartTime);

            searchBuzzFailed = true;
            if (adFailed&&!fallbackShown) {
                // Dropping every pending message first leaves exactly one queued
                // showFailedRunnable even if both sides report close together.
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.post(showFailedRunnable);
            }
        }
    };

    private long loadStartTime;
    /**
     * True while the reload view is up; checked before posting showFailedRunnable and before
     * starting an ad request, and reset by the reload button.
     */
    private volatile boolean fallbackShown;
    /**
     * Bound to the main looper so showLoadFailedView, which changes views, runs on the UI thread
     * whichever thread a callback arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    Runnable showFailedRunnable = new Runnable() {
        @Override
        public void run() {
            showLoadFailedView();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreateView");
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.search_ad_fragment_layout, container, false);
        adLayout = (RelativeLayout) root.findViewById(R.id.ad_layout);

        // With no listener and no network the fragment shows no view and starts no load; once a
        // listener is set, loading goes ahead even offline.
        if (listener == null && !Utils.checkNetWork(activity.getApplicationContext())) {
           return null;
        }
        appId = SearchConfig.getAppId(activity.getApplicationContext());

        // An empty app id disables the trending side, leaving trendingLayout, searchBuzzCard and
        // trendingView null.
        if (TextUtils.isEmpty(appId)) {
            searchBuzzFailed = true;
            LogHelper.d(TAG, "No SearchBuzz AppId ");
        } else {
            trendingLayout = (LinearLayout) root.findViewById(R.id.trending_layout);
            searchBuzzHead = (TextView) root.findViewById(R.id.search_buzz_head);
            searchBuzzCard = (LinearLayout) root.findViewById(R.id.search_buzz_card);
            buzzCount = SharedPrefsUtils.getSearchBuzzCount(activity.getApplicationContext());
            // A count of 0 or 1 skips the buzz request entirely and marks buzz as failed, so
            // trendingView stays null and any later reload marks it failed again.
            if(buzzCount > 1) {
                // For example a stored 9 becomes 8 and a stored 5 becomes 4, so every row gets two
                // items.
                if (buzzCount > 8) {
                    buzzCount = 8;
                }
                if(buzzCount%2 == 1) {
                    buzzCount--;
                }
                trendingView = new com.yahoo.search.android.trending.view.b();
                loadSearchBuzz(buzzCount);
            } else {
                searchBuzzFailed = true;
            }
        }

        if(adCount > 0) {
            viewPager = (SearchViewFixedViewPager) root.findViewById(R.id.ad_view_pager);
            cardMargin = activity.getResources().getDimensionPixelSize(R.dimen.yahoo_ad_card_margin);

            // adList still holds ads when the view is recreated for the same fragment, so those
            // are rebound instead of loading again.
            if (adList.size() > 0) {
                showAdViews();
            } else {
                // Takes up to the stored count of ads from the loader's cache, stopping at the
                // first null.
                int cacheCount = SharedPrefsUtils.getSearchAdCount(activity.getApplicationContext());
                for(int i = 0; i < cacheCount; i++) {
                    NativeAd ad = nativeAd.getCacheAd();
                    if(ad == null) {
                        break;
                    }
                    adList.add(ad);
                }

                if(adList.size() > 0) {
                    showAdViews();
                } else {
                    // The listener is set only when the cache gave nothing, since only then is a
                    // network request made.
                    nativeAd.setMobulaAdListener(new DuAdListener() {
                        @Override
                        public void onError(DuNativeAd duNativeAd, AdError adError) {
                            AdStatsManager.getInstance(activity.getApplicationContext())
                                    .reportLoadResult("nativeAd",
                                            adError.getErrorCode() + "",
                                            SystemClock.elapsedRealtime() - loadStartTime);
                            adLoaded = false;
                            adFailed = true;
                            LogHelper.d(TAG, "Ad onError : " + adError.getErrorCode());
                            if (searchBuzzFailed&&!fallbackShown) {
                                mainHandler.removeCallbacksAndMessages(null);
                                mainHandler.post(showFailedRunnable);
                            }
                        }

                        @Override
                        public void onAdLoaded(DuNativeAd duNativeAd) {
                            AdStatsManager.getInstance(activity.getApplicationContext())
                                    .reportLoadResult("nativeAd",
                                            "200",
                                            SystemClock.elapsedRealtime() - loadStartTime);
                            adLoaded = true;
                            adFailed = false;
                            LogHelper.d(TAG, "onAdLoaded");
                            // Each success appends one ad, so after a reload the pager holds this
                            // ad along with those from earlier cycles.
                            adList.add(duNativeAd.getDuAdData());

                            showAdViews();
                        }

                        @Override
                        public void onClick(DuNativeAd duNativeAd) {

                        }
                    });

                    // No request is started while the reload view is showing.
                    if (!fallbackShown) {
                        showLoadingDialog(R.string.search_loading_message);
                        nativeAd.load();
                        loadStartTime = SystemClock.elapsedRealtime();
                        AdStatsManager.getInstance(activity.getApplicationContext()).onNativeAdRequest();
                    }
                }
            }
        } else {
            // With no ad slots the ad side counts as failed up front, so a trending failure alone
            // brings up the reload view.
            adFailed = true;
        }
        // Tapping the dark overlay hides it and takes focus away from the host's search bar.
        blackBg = root.findViewById(R.id.black_bg);
        blackBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d(TAG, "mAdBg onClick");
                blackBg.setVisibility(View.GONE);
                DuSearchView searchBar = (DuSearchView) activity.findViewById(R.id.du_search_bar);
                searchBar.clearSearchFocus();
            }
        });
        // The host activity must contain du_search_bar; its input is cleared each time this view
        // is built.
        DuSearchView searchBar = (DuSearchView) activity.findViewById(R.id.du_search_bar);
        searchBar.clearInput();
        return root;
    }

    private void loadSearchBuzz(int count) {
        // trendingView is null when no request was ever set up (empty app id or a count under 2),
        // so a reload marks trending failed again without a request.
        if (trendingView == null) {
            searchBuzzFailed = true;
            if(!TextUtils.isEmpty(appId)) {
                LogHelper.d(TAG, "No SearchBuzz AppId ");
            }
            return;
        }
        if(!adLoaded) {
            showLoadingDialog(R.string.search_loading_message);
        }
        // Hides the reload view left from an earlier failure before the new request starts.
        if (loadFailedLayout!=null)
            loadFailedLayout.setVisibility(View.GONE);
        AdStatsManager.getInstance(activity.getApplicationContext()).onSearchBuzzRequest();
        buzzStartTime = SystemClock.elapsedRealtime();
        com.yahoo.search.android.trending.b.a_2.a_3 builder =
                new com.yahoo.search.android.trending.b.a_2.a_3(appId,"default");
        builder.a(count);
        int bulletSize = getResources().getDimensionPixelOffset(R.dimen.yahoo_search_buzz_icon_size);
        builder.a(bulletSize, bulletSize);
        builder.a(Integer.toString(sid));
        trendingView.a(activity.getApplicationContext(), trendingCallback, builder.a());
    }

    /**
     * Optional; onCreateView, the trending link taps and the reload button each check it for null.
     */
    private OnSearchActionListener listener;
    /**
     * Implemented by the host: onSearch receives the URL built for a tapped trending link, and
     * onNoNetwork is called when reload is tapped offline.
     */
    public interface OnSearchActionListener {
        void onNoNetwork();
        void onSearch(String url);
    }

    public void setListener(OnSearchActionListener listener) {
        this.listener = listener;
    }


    /**
     * The dialog is created once and reused; cancelling it finishes the host activity.
     */
    protected void showLoadingDialog(int resId) {
        if (loadingDialog == null) {
            loadingDialog = new SearchLoadingDialog(activity);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    activity.finish();
                }
            });
        }
        loadingDialog.setMessage(resId);
        loadingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, and swallows any
     * exception from dismiss.
     */
    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A tap takes the first URLSpan in the text, passes its URL through SearchConfig to build a
     * search URL for the listener, and copies the item's text into the search box; without a
     * listener or a span it does nothing.
     */
    private void bindLinkClick(final TextView linkView) {
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    URLSpan[] urls = linkView.getUrls();
                    if(urls != null && urls.length >= 1) {
                        AdStatsManager.getInstance(activity.getApplicationContext()).onSearchBuzzClick();
                        String url = urls[0].getURL();
                        String searchUrl = SearchConfig.getSearchUrl(activity.getApplicationContext(), url);
                        listener.onSearch(searchUrl);
                        EditText editText = (EditText) activity.findViewById(R.id.search_edit_text);
                        editText.setText(linkView.getText().toString());
                    }
                }
            }
        });
    }

    private void showLoadFailedView() {
        // Set before anything else so a failure callback arriving during the swap does not post
        // the view again.
        fallbackShown = true;
        hideLoadingDialog();
        AdStatsManager.getInstance(activity.getApplicationContext()).onLoadFailedShown();
        // A new layout is inflated and added on each call, in place of the one from an earlier
        // failure cycle; fallbackShown is what limits this to one call per cycle.
        if (loadFailedLayout != null) {
            adLayout.removeView(loadFailedLayout);
        }
        loadFailedLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.search_loading_failed_layout, null);
        reloadButton = (TextView) loadFailedLayout.findViewById(R.id.search_reload);
        adLayout.addView(loadFailedLayout);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdStatsManager.getInstance(activity.getApplicationContext()).onReloadClick();
                // Reload clears every state flag first so the either-side-failed checks start
                // over; the failed layout itself stays attached until the next failure replaces it.
                if(Utils.checkNetWork(activity.getApplicationContext())) {
                    adLoaded = false;
                    searchBuzzFailed = false;
                    adFailed = false;
                    fallbackShown = false;
                    if(adCount > 0) {
                        loadStartTime = SystemClock.elapsedRealtime();
                        nativeAd.load();
                    } else {
                        adFailed = true;
                    }
                    loadSearchBuzz(buzzCount);
                } else if (listener != null) {
                    listener.onNoNetwork();
                }
            }
        });
    }

    /**
     * Marks ads as shown, dismisses the dialog and rebinds the whole list to the pager from the
     * first page.
     */
    private void showAdViews() {
        adLoaded = true;
        hideLoadingDialog();
        pagerAdapter.setAds(adList);
        // A single card gets the margin on both sides, while several keep only the left margin and
        // leave the right edge open for the next card.
        if (adList.size() == 1) {
            viewPager.setPadding(cardMargin, 0, cardMargin, 0);
        } else {
            viewPager.setPadding(cardMargin, 0, 0, 0);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentPage(0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeAd.destroy();
        mainHandler.removeCallbacks(showFailedRunnable);
    }
}
