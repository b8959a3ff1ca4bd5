// Stand-in for the result-card ad SDK's set-up, a plain stand-in: it keeps its parameters and
// shows no cards.
package com.baidu.resultcard;

import android.content.Context;

public class b_2 {
    public static class a_2 {
        public int d;
        public int e;
        public String f;

        public a_2(Context context, boolean debug) {
        }
    }

    private static int sid;
    private static a_2 params;

    public static void a(Context context, int sid) {
        b_2.sid = sid;
    }

    public static void a(a_2 params) {
        b_2.params = params;
    }
}
