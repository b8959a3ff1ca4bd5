// Stand-in for the ad SDK's native ad loader. Nothing is fetched: by default every load answers
// no fill through the error callback and getCacheAd() gives null. Only a test's own call to
// queueAd puts an ad in line for a placement; a load then delivers it.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DuNativeAd {
    private static final Map<Integer, LinkedList<NativeAd>> QUEUED = new HashMap<>();

    private final int sid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DuAdListener listener;
    private NativeAd current;

    public DuNativeAd(Context context, int sid, int n) {
        this.sid = sid;
    }

    /** For tests only: the next load or getCacheAd for this placement gets this ad. */
    public static synchronized void queueAd(int sid, NativeAd ad) {
        LinkedList<NativeAd> queue = QUEUED.get(sid);
        if (queue == null) {
            queue = new LinkedList<>();
            QUEUED.put(sid, queue);
        }
        queue.add(ad);
    }

    private static synchronized NativeAd take(int sid) {
        LinkedList<NativeAd> queue = QUEUED.get(sid);
        return queue == null ? null : queue.poll();
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final NativeAd ad = take(sid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad == null) {
                    listener.onError(DuNativeAd.this, AdError.NO_FILL);
                } else {
                    current = ad;
                    listener.onAdLoaded(DuNativeAd.this);
                }
            }
        });
    }

    public void fill() {
    }

    public void destroy() {
        listener = null;
    }

    public NativeAd getCacheAd() {
        return take(sid);
    }

    public NativeAd getDuAdData() {
        return current;
    }

    public String getSource() {
        return current == null ? "none" : "queued";
    }

    /** 11 marks buzz data (com.duapps.ad.c.b). */
    public int getAdChannelType() {
        return current instanceof com.duapps.ad.c.b ? 11 : 0;
    }

    /** A click on the view is reported to the listener as an ad click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(DuNativeAd.this);
                }
            }
        });
    }
}
