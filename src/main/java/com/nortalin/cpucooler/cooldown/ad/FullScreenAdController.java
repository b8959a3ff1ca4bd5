package com.nortalin.cpucooler.cooldown.ad;

import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Logger;

/**
 * The full-screen ad, asked for at start, on screen-on with the keyguard unlocked and on
 * user-present. The ad SDK shows a delivered ad itself.
 */
public class FullScreenAdController {
    /**
     * Counts are kept under "FullScreenAd"; renaming it resets today's count and the last show
     * time.
     */
    static final AdShowRecord RECORD = new AdShowRecord("FullScreenAd", AdPlacementIds.screenPid) {
        @Override
        void show(NativeAd ad) {
            Logger.d("FullScreenAd", "showing %s", ad.getAdTitle());
        }
    };

    public static void schedule() {
        boolean organic = GlobalConfig.isOrganicUser();
        // All four rules come from the remote config and differ for organic and non-organic users.
        if (RECORD.allows(DataCallbackManager.getFcSwitch(organic),
                DataCallbackManager.getFcProTime(organic),
                DataCallbackManager.getFcShowLimit(organic),
                DataCallbackManager.getFcIntervalTime(organic))) {
            RECORD.request();
        }
    }
}
