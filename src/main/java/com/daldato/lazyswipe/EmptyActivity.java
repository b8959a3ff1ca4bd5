package com.daldato.lazyswipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through activity that is open while the panel shows, so the app counts as in the
 * foreground. close() finishes it.
 */
public class EmptyActivity extends Activity {
    /**
     * The open instance, for close(). Null while none is open.
     */
    private static EmptyActivity current;

    public static void start(Context context) {
        Intent intent = new Intent(context, EmptyActivity.class);
        // With no animation, starting it shows nothing on screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    /**
     * Does nothing when no instance is open.
     */
    public static void close(Context context) {
        if (current != null) {
            current.finish();
            current = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced this one. Clearing only its own reference
        // keeps close() able to reach the newer one.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
