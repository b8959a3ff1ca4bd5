package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Images downloaded for the panel, kept in the cache folder under the hash of their URL. */
public class PrefHelper {
    private final Context context;

    public PrefHelper(Context c) {
        context = c;
    }

    /** Null when the image of this URL has not been downloaded. */
    public Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        // The name is "swipe_" plus the hex String hash of the URL, so URLs with the same hash
        // share one file.
        File file = new File(context.getCacheDir(), "swipe_" + Integer.toHexString(url.hashCode()));
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
