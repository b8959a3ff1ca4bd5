/*
 * Shows native ads as a row of swipeable cards in a pager. With more than one ad, getCount reports
 * Integer.MAX_VALUE and instantiateItem maps each position back to an ad with a modulo, so the
 * cards repeat without end. Each card is inflated and sized from the screen width, filled with the
 * ad's text and images, registered with the ad, and counted as a show. A listener attached to the
 * ad counts clicks. instantiateItem writes cardWidth and screenWidth, bindViews turns them into
 * cardScale, and getPageWidth returns that value, so the page width follows the most recently
 * created card.
 */
package com.duapps.ad.search.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.ImageLoaderHelper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.AdStatsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdCardPagerAdapter extends BasePagerAdapter {
    private static final String TAG = AdCardPagerAdapter.class.getSimpleName();

    /**
     * Starts empty, so the pager has no pages until setAds is called.
     */
    private List<NativeAd> ads = new ArrayList<NativeAd>();
    private Activity activity;
    protected TextView titleView;
    protected TextView descView;
    protected TextView callToActionView;
    protected ImageView iconView;
    protected ImageView bigImageView;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions iconOptions;
    protected DisplayImageOptions coverOptions;
    private float cardScale;
    private int cardWidth;
    private int screenWidth;

    public AdCardPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list reach the
     * pager only after another notifyDataSetChanged.
     */
    public void setAds(List<NativeAd> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // 多于一个广告时循环滚动
        return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
    }

    @Override
    public boolean isViewFromObject(View object, Object item) {
        return object == item;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps a virtual position to a real ad: with 3 ads, position 7 gives 7 % 3 = 1, the second
        // ad. This is reached only when getCount is above zero, so the size is never zero here.
        final NativeAd ad = ads.get(position % ads.size());
        ViewGroup adView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.search_ad_card_layout, null);

        // 设置广告卡片的宽度和大小
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A single ad gets the screen width minus a margin on each side and fills the page. With
        // several ads the card loses a different amount, so the page fraction drops below 1 and
        // part of the next card shows.
        if (ads.size() == 1) {
            cardWidth = screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.yahoo_ad_card_margin) * 2;
        } else {
            cardWidth = screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.yahoo_ad_card_difference);
        }
        adView.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        // bindViews has to come first, because bindAdData writes into the view fields and image
        // options that bindViews has just set for this card.
        bindViews(adView);
        bindAdData(ad);

        //注册广告adView
        ad.registerViewForInteraction(adView);

        //广告展示统计
        AdStatsManager.getInstance(activity.getApplicationContext()).reportAdShow();

        //广告点击回调统计
        ad.setMobulaAdListener(new DuAdDataCallBack() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }

            @Override
            public void onAdError(AdError error) {
            }

            @Override
            public void onAdClick() {
                //广告点击统计
                AdStatsManager.getInstance(activity.getApplicationContext()).reportAdClick();
            }
        });
        // The card is added to the container here, and the same view is returned as the page key
        // that isViewFromObject compares by identity.
        container.addView(adView, 0);
        return adView;
    }

    /**
     * The scale is the card's share of the screen: with screenWidth 1080 and cardWidth 980 it is
     * 980 / 1080 ≈ 0.907. The image height is the card width minus two image margins, divided by
     * 1.9 and truncated: (980 − 40) / 1.9 ≈ 494.7, which gives 494.
     */
    private void bindViews(ViewGroup adView) {
        // 设置广告卡片的宽度和大小
        if (ads.size() == 1) {
            cardScale = 1;
        } else {
            cardScale = (float) cardWidth / screenWidth;
        }
        int imageHeight = (int) ((cardWidth - activity.getResources().getDimensionPixelSize(R.dimen.yahoo_ad_card_image_margin) * 2) / 1.9);
        bigImageView = (ImageView) adView.findViewById(R.id.ad_big_image);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) bigImageView.getLayoutParams();
        imageParams.height = imageHeight;
        bigImageView.setLayoutParams(imageParams);

        iconView = (ImageView) adView.findViewById(R.id.ad_icon);
        titleView = (TextView) adView.findViewById(R.id.ad_title);
        descView = (TextView) adView.findViewById(R.id.ad_desc);
        callToActionView = (TextView) adView.findViewById(R.id.ad_call_to_action);

        //初始化imageOptions
        imageLoader = ImageLoaderHelper.getInstance(activity.getApplicationContext());
        // The icon shows a default drawable while loading, for an empty URI and on failure. It is
        // cached on disk only and decoded as RGB_565.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.v2_default_icon)
                .showImageForEmptyUri(R.drawable.v2_default_icon)
                .showImageOnFail(R.drawable.v2_default_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        // The cover has no placeholder, so its view stays as inflated until the image arrives.
        coverOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    private void bindAdData(NativeAd ad) {
        titleView.setText(ad.getAdTitle());
        callToActionView.setText(ad.getAdCallToAction());
        descView.setText(ad.getAdBody());
        imageLoader.displayImage(ad.getAdIconUrl(), iconView, iconOptions);
        // The cover is requested only when it has a URL; the icon is always requested, and a
        // missing icon URL falls back to the placeholder.
        if (ad.getAdCoverImageUrl() != null && bigImageView != null) {
            imageLoader.displayImage(ad.getAdCoverImageUrl(), bigImageView, coverOptions);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object item) {
        LogHelper.d(TAG, "destroyItem");
        // Removes the card that instantiateItem returned for this position.
        container.removeView((View) item);
    }

    @Override
    public float getPageWidth(int position) {
        // Every position gets the same width: 1 for a single ad, otherwise the fraction last
        // computed in bindViews.
        return cardScale;
    }
}
