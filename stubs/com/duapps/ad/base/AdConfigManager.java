// Stand-in for the ad SDK's remote ad config. No config server is reached: the MoPub banner
// ad-unit ids of a placement are read from local SharedPreferences ("du_ad_config", key
// "mopub_banner_ids_<sid>", comma separated), and there are none unless something stored them.
package com.duapps.ad.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdConfigManager {
    private final Context context;

    private AdConfigManager(Context context) {
        this.context = context;
    }

    public static AdConfigManager getInstance(Context c) {
        return new AdConfigManager(c.getApplicationContext());
    }

    public List<String> getMopubBannerIds(int sid) {
        String ids = context.getSharedPreferences("du_ad_config", Context.MODE_PRIVATE)
                .getString("mopub_banner_ids_" + sid, "");
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    }
}
