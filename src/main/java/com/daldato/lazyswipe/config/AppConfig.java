/*
 * init() creates one instance holding the application context; getInstance() returns null until
 * init has run. refresh() does nothing while ConfigRequest.url is null. Otherwise it runs a GET on
 * the ThreadPool, reads the whole body and stores it as UTF-8 text under "config" in the
 * du_swipe_config preferences, replacing the earlier value. Any exception is only logged.
 */
package com.daldato.lazyswipe.config;

import android.content.Context;

import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The remote config: refresh asks ConfigRequest.url and keeps the body it gets, which
 * ConfigLoader applies at the next start. A failed request changes nothing.
 */
public class AppConfig {
    public static final String PREFS = "du_swipe_config";
    private static AppConfig instance;
    private final Context context;

    private AppConfig(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton never holds on to an activity.
            instance = new AppConfig(context.getApplicationContext());
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void refresh() {
        // The URL is read once on the caller's thread, so changing it later does not affect a
        // request already queued.
        final String url = ConfigRequest.url;
        if (url == null) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // HttpURLConnection throws from getInputStream for HTTP error statuses, so
                    // those responses reach the catch and nothing is stored.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                        // apply() writes to disk in the background; the new value is readable from
                        // memory at once.
                        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putString("config", body.toString("UTF-8")).apply();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Logger.log("AppConfig", "config request failed: " + e);
                }
            }
        });
    }
}
