// Stand-in for the ad SDK's entry point: it keeps what it is given and fetches nothing.
package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.d_2;

public class DuAdNetwork {
    private static String environment;
    private static d_2 transferTarget;
    private static String nativeConfig;

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static void a(d_2 target) {
        transferTarget = target;
    }

    public static void init(Context context, String nativeConfigJson) {
        nativeConfig = nativeConfigJson;
        LogHelper.d("DuAdNetwork", "init " + environment + " " + nativeConfigJson);
    }
}
