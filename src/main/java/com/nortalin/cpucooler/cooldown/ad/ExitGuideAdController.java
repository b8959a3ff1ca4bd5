/*
 * Requests the exit-guide ad when the remote rules allow it. The shared AdShowRecord checks the
 * rules, asks the ad SDK, and counts each delivered ad. The organic-user flag picks which config
 * set applies.
 */
package com.nortalin.cpucooler.cooldown.ad;

import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.cpucooler.cooldown.AdPlacementIds;
import com.nortalin.cpucooler.cooldown.DataCallbackManager;
import com.nortalin.cpucooler.cooldown.GlobalConfig;
import com.nortalin.cpucooler.cooldown.Logger;

/** The exit-guide ad of the cool-down result screen. The ad SDK shows a delivered ad itself. */
public class ExitGuideAdController {
    /**
     * The name "ExitGuideAd" keys this ad's show counts in shared preferences.
     */
    static final AdShowRecord RECORD = new AdShowRecord("ExitGuideAd", AdPlacementIds.exitPagePid) {
        @Override
        void show(NativeAd ad) {
            Logger.d("ExitGuideAd", "showing %s", ad.getAdTitle());
        }
    };

    public static void loadAds() {
        boolean organic = GlobalConfig.isOrganicUser();
        // The interval is 0 hours, so only the switch, the protect time and the daily limit can
        // block a request.
        if (RECORD.allows(DataCallbackManager.getEgSwitch(organic),
                DataCallbackManager.getEgProtectTime(organic),
                DataCallbackManager.getEgLimit(organic), 0)) {
            RECORD.request();
        }
    }
}
