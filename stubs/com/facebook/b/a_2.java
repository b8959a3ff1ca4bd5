// Stand-in for the Facebook SDK's deferred app link, a plain stand-in: the fetch always answers
// that there is no link (a null result).
package com.facebook.b;

import android.content.Context;
import android.net.Uri;

public class a_2 {
    public interface a_3 {
        void a(a_2 result);
    }

    private final Uri link;

    a_2(Uri link) {
        this.link = link;
    }

    public static void a(Context context, String facebookAppId, a_3 callback) {
        callback.a(null);
    }

    public Uri a() {
        return link;
    }
}
