package com.duapps.ad.mopub;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Loaded banners in arrival order. Banners are added on the main looper and polled from any
 * thread.
 */
public class BannerWrapperQueue {
    /**
     * A lock-free queue, so add and poll need no outside locking.
     */
    private final ConcurrentLinkedQueue<MopubBannerWrapper> queue = new ConcurrentLinkedQueue<>();

    public void add(MopubBannerWrapper wrapper) {
        queue.add(wrapper);
    }

    public MopubBannerWrapper poll() {
        // Null when the queue is empty.
        return queue.poll();
    }

    public int size() {
        // Counts by walking the queue, and the result may already be stale when other threads
        // change it.
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }
}
