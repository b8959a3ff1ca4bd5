// Stand-in for the ad SDK's image loader helper: universal-image-loader, configured once.
package com.duapps.ad.base;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {
    public static synchronized ImageLoader getInstance(Context c) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(c.getApplicationContext()));
        }
        return loader;
    }
}
