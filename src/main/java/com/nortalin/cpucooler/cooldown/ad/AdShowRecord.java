package com.nortalin.cpucooler.cooldown.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Logger;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

/**
 * The shows of one kind of ad: how many today and when the last one was. An ad is asked for only
 * when the remote rules pass: the switch is on, the protect time (hours from install) is over,
 * today's shows are under the limit, and the interval (hours) since the last show has passed.
 */
abstract class AdShowRecord {
    static final long HOUR = 3600000L;
    /**
     * Day numbers are currentTimeMillis / DAY, so a new day starts at midnight UTC, not local
     * midnight.
     */
    static final long DAY = 24 * HOUR;
    private final String name;
    private final int pid;

    AdShowRecord(String name, int pid) {
        this.name = name;
        this.pid = pid;
    }

    private static SharedPreferences prefs() {
        return PhoneCoolerApp.instance.getSharedPreferences("ad_shows", Context.MODE_PRIVATE);
    }

    int getTodayCount() {
        long day = System.currentTimeMillis() / DAY;
        // The count belongs only to the day stored with it. From the next day it reads 0 until a
        // show writes the new day.
        return prefs().getLong(name + "_day", -1) == day ? prefs().getInt(name + "_count", 0) : 0;
    }

    long getLastShowTime() {
        // 0 means never shown, which passes any interval.
        return prefs().getLong(name + "_last", 0);
    }

    boolean allows(boolean switchOn, int protectHours, int limit, int intervalHours) {
        long now = System.currentTimeMillis();
        if (!switchOn) {
            Logger.d(name, "switch off");
            return false;
        }
        // HOUR is a long, so the product is a long: 24 protect hours are 86 400 000 ms.
        if (now - GlobalConfig.getInstallTime() < protectHours * HOUR) {
            Logger.d(name, "inside the protect time");
            return false;
        }
        // A limit of 0 or less blocks every request.
        if (getTodayCount() >= limit) {
            Logger.d(name, "limit reached");
            return false;
        }
        // An interval of 0 always passes.
        if (now - getLastShowTime() < intervalHours * HOUR) {
            Logger.d(name, "inside the interval");
            return false;
        }
        return true;
    }

    /** Asks the ad SDK for an ad; a delivered ad is shown and counted. */
    void request() {
        final DuNativeAd nativeAd = new DuNativeAd(PhoneCoolerApp.instance, pid, 1);
        nativeAd.setMobulaAdListener(new DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, AdError error) {
                Logger.d(name, "no ad: %d", error.getErrorCode());
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                // Counted only after a delivered ad is shown; an error counts nothing.
                // getTodayCount is read again here, so a new day restarts the count at 1.
                show(ad.getDuAdData());
                long now = System.currentTimeMillis();
                prefs().edit().putLong(name + "_day", now / DAY).putInt(name + "_count", getTodayCount() + 1)
                        .putLong(name + "_last", now).apply();
            }

            @Override
            public void onClick(DuNativeAd ad) {
            }
        });
        nativeAd.load();
    }

    abstract void show(NativeAd ad);
}
