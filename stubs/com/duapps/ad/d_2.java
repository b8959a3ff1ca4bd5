// Stand-in for the ad SDK's transfer target: the app that ads are handed over to.
package com.duapps.ad;

import android.content.pm.Signature;

public class d_2 {
    public final String target;
    public final String app;
    public final String versionName;
    public final int versionCode;
    public final Signature[] signatures;

    public d_2(String target, String app, String versionName, int versionCode, Signature[] signatures) {
        this.target = target;
        this.app = app;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.signatures = signatures;
    }
}
