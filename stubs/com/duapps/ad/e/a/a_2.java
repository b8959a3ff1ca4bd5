// Stand-in for the ad SDK's install tracker: it keeps whether this is the first install.
package com.duapps.ad.e.a;

import android.content.Context;

public class a_2 {
    private static a_2 instance;
    private boolean firstInstall;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(boolean isFirstInstall) {
        firstInstall = isFirstInstall;
    }
}
