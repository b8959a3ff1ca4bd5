// Stand-in for a tracking SDK's set-up, a plain stand-in: it keeps the online time it is given.
package com.a.a;

import android.content.Context;

public class b {
    private static final b INSTANCE = new b();
    private long onlineTime;

    public static b a() {
        return INSTANCE;
    }

    public void a(Context context, boolean debug) {
    }

    public void a(long onlineTime) {
        this.onlineTime = onlineTime;
    }
}
