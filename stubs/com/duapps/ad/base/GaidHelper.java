// Stand-in for the ad SDK's advertising-id helper: no Play services here, so there is no id.
package com.duapps.ad.base;

import android.content.Context;

public class GaidHelper {
    public static String getGaid(Context context) {
        return null;
    }
}
