// Stand-in for the stats service's client. No stats server is reached: events and counts are
// queued, and flush or upload writes the queue to the log and empties it.
package com.daldato.dxservice.core;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatsCore {
    private static StatsCore instance;
    private final List<String> queue = new ArrayList<>();
    private int flag;

    public static synchronized StatsCore getInstance(Context context) {
        if (instance == null) {
            instance = new StatsCore();
        }
        return instance;
    }

    public synchronized void setFlag(int flag) {
        this.flag = flag;
    }

    public synchronized void reportEvent(String key, int a, int b, int c, String value) {
        queue.add("event " + key + " " + value);
    }

    public synchronized void reportEvent(String key, int a, int b, int c, JSONObject value) {
        queue.add("event " + key + " " + value);
    }

    public synchronized void reportCount(String key, String id, Number value) {
        queue.add("count " + key + " " + id + " " + value);
    }

    public synchronized void flush() {
        for (String entry : queue) {
            Log.i("StatsCore", "flag " + flag + ": " + entry);
        }
        queue.clear();
    }

    public void upload() {
        flush();
    }
}
