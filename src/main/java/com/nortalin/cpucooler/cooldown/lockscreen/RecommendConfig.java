package com.nortalin.cpucooler.cooldown.lockscreen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lock-screen recommendation config, a JSON body: "switch", "new_pro_time" and "int_time" in
 * hours, and "show_times". A missing key gives the default.
 */
public class RecommendConfig {
    static final long HOUR = 3600 * 1000L;

    public boolean recommendSwitch;
    public long newProTime = 8 * HOUR;
    public int showTimes = 3;
    public long intTime = 36 * HOUR;

    /** Null when the body is not a JSON object. */
    public static RecommendConfig parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            RecommendConfig config = new RecommendConfig();
            config.recommendSwitch = json.optBoolean("switch", false);
            // The default goes back to hours for the lookup, so 8 stays 8 hours. A value of 12
            // gives 12 · 3 600 000 ms.
            config.newProTime = json.optLong("new_pro_time", config.newProTime / HOUR) * HOUR;
            config.showTimes = json.optInt("show_times", config.showTimes);
            // Same as above; the default is 36 hours.
            config.intTime = json.optLong("int_time", config.intTime / HOUR) * HOUR;
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
