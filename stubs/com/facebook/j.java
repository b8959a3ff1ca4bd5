// Stand-in for the Facebook SDK's set-up, a plain stand-in: nothing is signed in or sent.
package com.facebook;

import android.content.Context;

public class j {
    public static void a(Context context) {
    }
}
