// Stand-in for the Yahoo trending SDK's request options and their builder.
package com.yahoo.search.android.trending.b;

public class a_2 {
    public final String appId;
    public final int count;

    private a_2(String appId, int count) {
        this.appId = appId;
        this.count = count;
    }

    public static class a_3 {
        private final String appId;
        private int count;

        public a_3(String appId, String code) {
            this.appId = appId;
        }

        public a_3 a(int count) {
            this.count = count;
            return this;
        }

        public a_3 a(int width, int height) {
            return this;
        }

        public a_3 a(String value) {
            return this;
        }

        public a_2 a() {
            return new a_2(appId, count);
        }
    }
}
