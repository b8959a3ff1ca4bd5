/*
 * Builds a white card holding a vertical column of three TextViews: the title, the body and a
 * green call-to-action label, each read from the ad once when the card is made. onShow() registers
 * the whole card with the ad for interaction, so call it when the card is actually shown.
 * getSourceType gives the source type as text, the same value AdCardLoader puts in its click info.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

/** A card showing one native ad: its title, text and call to action. */
public class BaseCardView extends FrameLayout {
    protected final NativeAd ad;

    public BaseCardView(Context context, NativeAd ad) {
        super(context);
        this.ad = ad;
        setBackgroundColor(0xFFFFFFFF);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, so the spacing differs between screen densities.
        content.setPadding(24, 24, 24, 24);
        content.addView(text(context, ad.getAdTitle(), 0xFF212121));
        content.addView(text(context, ad.getAdBody(), 0xFF616161));
        TextView action = text(context, ad.getAdCallToAction(), 0xFFFFFFFF);
        action.setBackgroundColor(0xFF43A047);
        content.addView(action);
        addView(content);
    }

    private static TextView text(Context context, String value, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        return view;
    }

    public void onShow() {
        ad.registerViewForInteraction(this);
    }

    public String getSourceType() {
        return String.valueOf(ad.getSourceType());
    }
}
