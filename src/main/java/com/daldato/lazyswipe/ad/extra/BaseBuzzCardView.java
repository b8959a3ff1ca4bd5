package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.widget.LinearLayout;

/** A card of trending links; a click on any link is reported to the custom listener. */
public class BaseBuzzCardView extends LinearLayout {
    public interface CustomClickListener {
        void onCustomClick();
    }

    /**
     * While null, link clicks are not reported.
     */
    protected CustomClickListener customClickListener;

    public BaseBuzzCardView(Context context) {
        super(context);
    }

    public void setCustomClickListener(CustomClickListener l) {
        customClickListener = l;
    }
}
