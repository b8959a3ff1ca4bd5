/*
 * Groups one constant integer resource ID inside a nested holder class.
 */
package com.yahoo.search.android.trending;

public final class TrendingResources
{
    // Image Resource
    public static final class DrawableIds
    {
        /**
         * Compile-time constant, so Java callers inline this value when compiled.
         */
        public static final int ysbsdk_commercial_icon = 2130838165;
    }
}
