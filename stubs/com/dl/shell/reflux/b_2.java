// Stand-in for the promoter SDK's set-up, a plain stand-in: it keeps its parameters and
// promotes nothing.
package com.dl.shell.reflux;

import android.content.Context;

public class b_2 {
    public static class a_2 {
        public int b;
        public String c;
        public boolean d;
        public int e;

        public a_2(Context context) {
        }
    }

    private static a_2 params;

    public static void a(a_2 params) {
        b_2.params = params;
    }
}
