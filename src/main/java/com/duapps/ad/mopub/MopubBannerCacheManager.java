/*
 * Keeps a queue of preloaded MoPub banner views for one SID, topped up to cacheSize in batches.
 * refreshCache works out how many banners are missing and posts message 1001 to a main-looper
 * handler, which starts one load per missing banner, taking ad unit ids from AdConfigManager in
 * turn. Each load reports to loadCallback, which queues successful wrappers and counts completions
 * under batchLock. When that count reaches pendingCount the batch ends and a new refresh may
 * start. pollNativeAd hands out the first still-valid wrapper, reports the fetch result and may
 * trigger another refresh.
 */
package com.duapps.ad.mopub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.duapps.ad.AdError;
import com.duapps.ad.base.AdConfigManager;
import com.duapps.ad.base.LoadCallback;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.BaseCacheManager;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MopubBannerCacheManager extends BaseCacheManager {
    private static final String TAG = MopubBannerCacheManager.class.getSimpleName();
    /**
     * Target number of queued banners; zero turns refreshing off entirely.
     */
    private int cacheSize;
    /**
     * FIFO of loaded wrappers, filled only by loadCallback.onSuccess and drained by pollNativeAd
     * or clearCache.
     */
    private BannerWrapperQueue bannerQueue = null;

    /**
     * Returns the next valid cached banner, or null when none is left, with the same reporting and
     * refresh side effects as pollNativeAd.
     */
    @Override
    public Object getAd() {
        return pollNativeAd();
    }

    public MopubBannerCacheManager(Context context, int sid, long cacheDuration, int cacheSize) {
        super(context, sid, cacheDuration);
        this.cacheSize = cacheSize;
        bannerQueue = new BannerWrapperQueue();
    }

    @Override
    public int getCacheSize() {
        return cacheSize;
    }

    /**
     * Starts at most one batch at a time: a batch is in flight while pendingCount or
     * completedCount is nonzero, and both return to zero only once every load in it has succeeded
     * or failed. Example: cacheSize 3 with one banner queued gives needLoadCount 2, so
     * pendingCount becomes 2 and the handler starts two loads.
     */
    @Override
    public void refreshCache() {
        if (cacheSize == 0) {
            LogHelper.d(TAG, "refresh: cacheSize is zero");
            return;
        }
        if (isRefreshing || !Utils.checkNetWork(mContext)) {
            LogHelper.d(TAG, "doRefresh: if (isRefreshing || !Utils.checkNetWork(mContext))");
            return;
        }
        try {
            batchLock.lock();
            if (pendingCount != 0 || completedCount.intValue() != 0) {
                return;
            }
            int needLoadCount = cacheSize - bannerQueue.size();
            if (needLoadCount <= 0) {
                return;
            }
            // Set before posting so the handler knows how many loads to start and the callbacks
            // know when the batch is complete.
            pendingCount = needLoadCount;
            Message msg = handler.obtainMessage();
            msg.what = 1001;
            handler.sendMessage(msg);
        } finally {
            batchLock.unlock();
        }
    }

    /**
     * Invalid wrappers taken from the queue are dropped, not put back, so the cached count can
     * fall below cacheSize here. The fetch is reported as OK or FAIL by whether a wrapper was
     * found, and the optional refresh then tops the queue back up.
     */
    public NativeAd pollNativeAd() {
        MopubBannerWrapper wrapper;
        // Skip wrappers that are no longer valid
        while (true) {
            wrapper = bannerQueue.poll();
            if (wrapper == null) {
                break;
            } else if (wrapper.isValid()) {
                break;
            }
        }
        LogHelper.d(TAG, "上报获取MopubBanner广告数据结果 SID = " + mSID);
        StatsReportHelper.reportFetchResult(mContext, wrapper == null ? "FAIL" : "OK", mSID);
        if (SharedPrefsUtils.isRefreshOnFetchEnabled(mContext)) {
            refreshCache();
        }
        return wrapper;
    }

    @Override
    public int getCachedCount() {
        return bannerQueue.size();
    }

    @Override
    public void clearCache() {
        bannerQueue.clear();
    }

    /**
     * Round-robin cursor into the ad unit id list; it only grows, and the modulo where it is used
     * keeps it in range even if the list size changes between batches.
     */
    private int nextIndex = 0;
    /**
     * Number of loads in the current batch; zero means no batch is running.
     */
    private int pendingCount = 0;
    /**
     * Loads of the current batch that have finished, by success or by failure.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);
    /** Shared by refreshCache and the load callbacks, so the batch counters change one at a time. */
    private final Lock batchLock = new ReentrantLock();

    /**
     * Starts one banner load for the given ad unit id. Without network it fails at once with
     * status 1000, which counts toward the batch like any other failure, and no view is created.
     */
    private void loadMopubBanner(final String id) {
        loadCallback.onStart();

        if (!Utils.checkNetWork(mContext)) {
            loadCallback.onFail(1000, AdError.NETWORK_ERROR.getErrorMessage());
            LogHelper.d(TAG, "doRefresh: if (!Utils.checkNetWork(mContext))");
            return;
        }
        final MoPubView mopubView = new MoPubView(mContext);
        // Autorefresh is off so the view loads a single ad that can be cached and shown later.
        mopubView.setAutorefreshEnabled(false);
        mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            // Set only after a successful load, so clicks before that are not reported.
            private MopubBannerWrapper wrapper = null;

            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                // A null view counts as a failure with status 3001, so the batch still advances.
                if (moPubView == null) {
                    LogHelper.d(TAG, "拉取MopubBanner广告数据失败, MopubView is NULL!, mSID = " + mSID);
                    StatsReportHelper.reportLoadResult(mContext, mSID, 2001, SystemClock.elapsedRealtime() - loadStartTime);
                    loadCallback.onFail(3001, AdError.UNKNOW_ERROR.getErrorMessage());
                    return;
                }
                // A view that already has a parent gets no wrapper and no loadCallback call, so it
                // does not count toward the batch.
                if (moPubView.getParent() == null) {
                    wrapper = new MopubBannerWrapper(mContext, mSID, moPubView);
                    wrapper.setMobulaAdListener(mMobulaAdListener);
                    loadCallback.onSuccess(200, wrapper);
                    LogHelper.d(TAG, "拉取MopubBanner广告数据成功!, mSID = " + mSID);
                    StatsReportHelper.reportLoadResult(mContext, mSID, 200, SystemClock.elapsedRealtime() - loadStartTime);
                    // Removes every pending timeout message, not only the one posted for this
                    // view.
                    handler.removeMessages(3);
                    LogHelper.d(TAG, "mChannelCallBack: " + mChannelCallBack);
                    if (mChannelCallBack != null) {
                        mChannelCallBack.loadAdSuccess("mopubb", mChannelType);
                        LogHelper.d(TAG, "mChannelCallBack: loadAdSuccess ...");
                    }
                }
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                LogHelper.d(TAG, "拉取MopubBanner广告数据失败!, mSID = " + mSID);
                StatsReportHelper.reportLoadResult(mContext, mSID, 2001, SystemClock.elapsedRealtime() - loadStartTime);
                loadCallback.onFail(1001, moPubErrorCode == null ? AdError.UNKNOW_ERROR.getErrorMessage() : moPubErrorCode.toString());
                // The failure answers this load, so its own timeout message is dropped, and the
                // view that failed is released.
                handler.removeMessages(3, mopubView);
                mopubView.destroy();

                LogHelper.d(TAG, "mChannelCallBack: " + mChannelCallBack);
                if (mChannelCallBack != null) {
                    mChannelCallBack.loadAdError("mopubb", mChannelType);
                    LogHelper.d(TAG, "mChannelCallBack: loadAdError ...");
                }
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
                LogHelper.d(TAG, "##### onBannerClicked: MopubBannerCacheManager onBannerClicked()");
                if (wrapper != null) {
                    wrapper.reportClick();
                }
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
                LogHelper.d(TAG, "##### onBannerExpanded: MopubBannerCacheManager onBannerExpanded()");
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
                LogHelper.d(TAG, "##### onBannerExpanded: MopubBannerCacheManager onBannerCollapsed()");
            }
        });
        // Message 3 signals a load timeout
        Message msg = handler.obtainMessage();
        msg.what = 3;
        // The view is attached so the failure path can remove just this load's timeout.
        msg.obj = mopubView;
        handler.sendMessageDelayed(msg, mTimeout);
        mopubView.setAdUnitId(id);
        mopubView.loadAd();
        // One field serves all loads, so the durations reported by the listeners are measured from
        // the most recently started load.
        loadStartTime = SystemClock.elapsedRealtime();
        loadCallback.onStart();
    }

    private long loadStartTime;

    /**
     * Shared by every load; onSuccess and onFail both advance completedCount, and whichever brings
     * it to pendingCount resets the batch so refreshCache can run again.
     */
    private LoadCallback<MopubBannerWrapper> loadCallback = new LoadCallback<MopubBannerWrapper>() {
        @Override
        public void onStart() {
            LogHelper.d(TAG, "onStart");
        }

        @Override
        public void onSuccess(int code, MopubBannerWrapper wrapper) {
            // A null wrapper is only logged and does not advance the batch count.
            if (wrapper == null) {
                LogHelper.d(TAG, "onSuccess status: " + code + ", MopubBannerWrapper is null!");
            } else {
                LogHelper.d(TAG, "onSuccess status: " + code + ", MopubBannerWrapper: " + wrapper);
                bannerQueue.add(wrapper);
                mIsError = false;
                try {
                    batchLock.lock();
                    // Example: with pendingCount 2, the first completion leaves completedCount at
                    // 1; the second makes it 2, which clears isRefreshing and zeroes both
                    // counters.
                    if (completedCount.incrementAndGet() == pendingCount) {
                        isRefreshing = false;
                        pendingCount = 0;
                        completedCount.set(0);
                    }
                } finally {
                    batchLock.unlock();
                }
            }
        }

        @Override
        public void onFail(int status, String message) {
            LogHelper.i(TAG, "onFail status:" + status + ", msg: " + message);
            // mIsError holds the latest outcome: any failure sets it, and a later success clears
            // it.
            mIsError = true;
            try {
                batchLock.lock();
                if (completedCount.incrementAndGet() == pendingCount) {
                    isRefreshing = false;
                    pendingCount = 0;
                    completedCount.set(0);
                }
            } finally {
                batchLock.unlock();
            }
        }
    };

    /**
     * Runs on the main looper, so the loads started from message 1001 and the timeout notices are
     * handled on the main thread whatever thread called refreshCache.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // load timeout
                case 3:
                    // A timeout only notifies the channel callback; it neither counts a completion
                    // nor destroys the view.
                    LogHelper.d(TAG, "mChannelCallBack: " + mChannelCallBack);
                    if (mChannelCallBack != null) {
                        mChannelCallBack.loadAdTimeout("mopubb", mChannelType);
                        LogHelper.d(TAG, "mChannelCallBack: loadAdTimeout ...");
                    }
                    break;
                // start loading the pending banners
                case 1001: {
                    // Set here rather than in refreshCache; between posting and handling, a second
                    // refreshCache is held back by the nonzero pendingCount instead.
                    isRefreshing = true;
                    for (int i = 0; i < pendingCount; i++) {
                        // The id list is fetched anew for each load; if it is null or empty the
                        // whole batch is abandoned, the counters are reset and the channel
                        // callback gets an error.
                        List<String> list = AdConfigManager.getInstance(mContext).getMopubBannerIds(mSID);
                        if (list == null || list.size() == 0) {
                            pendingCount = 0;
                            isRefreshing = false;
                            mIsError = true;
                            completedCount.set(0);
                            LogHelper.d(TAG, "mChannelCallBack: " + mChannelCallBack);
                            if (mChannelCallBack != null) {
                                mChannelCallBack.loadAdError("mopubb", mChannelType);
                                LogHelper.d(TAG, "mChannelCallBack: loadAdError ...");
                            }
                            return;
                        }
                        LogHelper.d(TAG, "开始拉取MoPubBanner 广告数据 SID = " + mSID);
                        // Example: with two ids and nextIndex 5, this load uses index 1 and the
                        // next uses index 0.
                        String adKey = list.get(nextIndex++ % list.size());
                        LogHelper.d(TAG, "MoPubBanner DataSource  mopubId = " + adKey);
                        loadMopubBanner(adKey);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void setCacheSize(int cacheSize) {
        // Takes effect at the next refresh; banners already queued beyond a smaller size are kept.
        this.cacheSize = cacheSize;
    }
}
