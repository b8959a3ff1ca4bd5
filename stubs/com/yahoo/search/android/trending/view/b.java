// Stand-in for the Yahoo trending SDK's loader. No trending server is reached: by default a load
// answers through the error callback. Only a test's own call to queueResults puts links in line;
// the next load delivers them. Results arrive on the main looper.
package com.yahoo.search.android.trending.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.yahoo.search.android.trending.b.a_2;

import java.util.ArrayList;

public class b {
    private static ArrayList<TextView> queued;

    /** For tests only. */
    public static synchronized void queueResults(ArrayList<TextView> results) {
        queued = results;
    }

    private static synchronized ArrayList<TextView> take() {
        ArrayList<TextView> results = queued;
        queued = null;
        return results;
    }

    public void a(Context context, final com.yahoo.search.android.trending.view.a_2 callback,
            a_2 options) {
        final ArrayList<TextView> results = take();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (results == null) {
                    callback.a(204, "no trending results");
                } else {
                    callback.a(results);
                }
            }
        });
    }
}
