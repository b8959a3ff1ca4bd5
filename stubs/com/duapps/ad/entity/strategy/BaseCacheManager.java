// Stand-in for the ad SDK's base cache manager: the state its subclasses share.
package com.duapps.ad.entity.strategy;

import android.content.Context;

import com.duapps.ad.DuAdDataCallBack;

public abstract class BaseCacheManager {
    /** Told of each channel's load result; "mopubb" is the MoPub banner channel. */
    public interface ChannelCallBack {
        void loadAdSuccess(String channel, int channelType);

        void loadAdError(String channel, int channelType);

        void loadAdTimeout(String channel, int channelType);
    }

    protected Context mContext;
    protected int mSID;
    protected long mCacheDuration;
    protected boolean isRefreshing;
    protected boolean mIsError;
    protected long mTimeout = 3000;
    protected int mChannelType;
    protected ChannelCallBack mChannelCallBack;
    protected DuAdDataCallBack mMobulaAdListener;

    protected BaseCacheManager(Context context, int sid, long cacheDuration) {
        mContext = context;
        mSID = sid;
        mCacheDuration = cacheDuration;
    }

    public abstract Object getAd();

    public abstract int getCacheSize();

    public abstract void refreshCache();

    public abstract int getCachedCount();

    public abstract void clearCache();

    public abstract void setCacheSize(int size);
}
