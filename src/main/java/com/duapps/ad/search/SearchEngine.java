/*
 * Plain holder for one search engine's id, name, search URL and two icon bitmaps, all public and
 * mutable.
 */
package com.duapps.ad.search;

import android.graphics.Bitmap;

public class SearchEngine {
    public int id;
    public String name;
    public String url;
    public Bitmap smallIcon;
    public Bitmap bigIcon;

    /**
     * The big icon comes before the small one here, in the reverse of the field order.
     */
    public SearchEngine(int id, String name, String url, Bitmap bigIcon, Bitmap smallIcon) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }
}
