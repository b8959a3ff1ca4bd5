// Stand-in for the notification-center SDK's remote-config pipe. No server pushes anything here:
// the body last stored for each slot is kept in a local store (SharedPreferences), and store()
// is where a delivery arrives, telling the slot's listeners.
package com.daldato.library.notify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataPipe {
    public interface Listener {
        void onDataChanged(String slot, String body);
    }

    private static final Map<String, List<Listener>> LISTENERS = new HashMap<>();

    private static SharedPreferences store() {
        return c_2.context.getSharedPreferences("data_pipe", Context.MODE_PRIVATE);
    }

    public static synchronized void register(String slot, Listener listener) {
        List<Listener> listeners = LISTENERS.get(slot);
        if (listeners == null) {
            listeners = new ArrayList<>();
            LISTENERS.put(slot, listeners);
        }
        listeners.add(listener);
    }

    /** The body last stored for the slot, or null. */
    public static String getData(String slot) {
        return store().getString(slot, null);
    }

    /** Stores a body that arrived for the slot and tells its listeners. */
    public static void store(String slot, String body) {
        store().edit().putString(slot, body).commit();
        List<Listener> listeners;
        synchronized (DataPipe.class) {
            listeners = LISTENERS.containsKey(slot) ? new ArrayList<>(LISTENERS.get(slot))
                    : new ArrayList<Listener>();
        }
        for (Listener listener : listeners) {
            listener.onDataChanged(slot, body);
        }
    }
}
