// Stand-in for the outer-ads SDK, a plain stand-in: it keeps its placement and the splash
// config it is given, and shows no ads.
package com.daldato.outerads;

import android.content.Context;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private int placementId;
    private String splashConfig;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(int placementId) {
        this.placementId = placementId;
    }

    public void applySplashConfig(String body) {
        splashConfig = body;
    }
}
