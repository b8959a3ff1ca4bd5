/*
 * Adds each given TextView in order to a vertical column and makes a tap on any of them call the
 * custom listener.
 */
package com.daldato.lazyswipe.ad.extra;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/** The ad column's card of trending links. */
public class BuzzColumnCard extends BaseBuzzCardView {
    public BuzzColumnCard(Context context, int pid, List<TextView> clickViews) {
        super(context);
        setOrientation(VERTICAL);
        for (TextView view : clickViews) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after construction. With
                    // none set, a tap does nothing.
                    if (customClickListener != null) {
                        customClickListener.onCustomClick();
                    }
                }
            });
            addView(view);
        }
    }
}
