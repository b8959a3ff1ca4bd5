// Stand-in for the notification-center SDK's set-up: it keeps the application context that
// DataPipe's local store uses.
package com.daldato.library.notify;

import android.content.Context;

public class c_2 {
    public static class d {
        public Context a;
        public boolean b;
        public String d;
        public String e;
    }

    static Context context;

    public static void a(d config) {
        context = config.a.getApplicationContext();
    }
}
