// Stand-in for the scene-ads SDK's set-up, a plain stand-in: it keeps its config and shows no
// scenes.
package com.duapps.scene;

import android.content.Context;

public class a_2 {
    public static class a_3 {
        public boolean b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g_3;
        public int h;
        public int i;
        public int j;
        public int k;
        public int l;
        public int m;
        public int n;

        public a_3(Context context) {
        }
    }

    private static a_3 config;

    public static void a(a_3 config) {
        a_2.config = config;
    }
}
