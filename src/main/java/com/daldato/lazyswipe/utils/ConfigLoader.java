/*
 * Copies a remote config, stored as a JSON string under "config" in AppConfig's preferences, key
 * by key into the SwipeSettings preference file. Each value is written with the putter that
 * matches its type, and the whole batch is applied once at the end. SwipeSettings then reads the
 * new values from the same store.
 */
package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.lazyswipe.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Applies the config that AppConfig kept (a JSON object of setting keys) to SwipeSettings. */
public class ConfigLoader {
    private static ConfigLoader instance;
    private final Context context;

    private ConfigLoader(Context context) {
        this.context = context;
    }

    public static synchronized ConfigLoader getInstance(Context c) {
        if (instance == null) {
            // Keeps the application context, so the singleton holds on to no activity.
            instance = new ConfigLoader(c.getApplicationContext());
        }
        return instance;
    }

    public void load() {
        String config = context.getSharedPreferences(AppConfig.PREFS, Context.MODE_PRIVATE)
                .getString("config", null);
        // With no stored config the settings are left as they are.
        if (config == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            SharedPreferences.Editor editor = context
                    .getSharedPreferences(SwipeSettings.PREFS, Context.MODE_PRIVATE).edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else {
                    // Any other value, such as a double, a nested object or JSONObject.NULL, is
                    // stored as its string form; for example, 1.5 becomes "1.5".
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.apply();
        } catch (JSONException e) {
            Logger.log("ConfigLoader", "bad config: " + e.getMessage());
        }
    }
}
