// Stand-in for the Yahoo trending SDK's result callback.
package com.yahoo.search.android.trending.view;

import android.widget.TextView;

import java.util.ArrayList;

public abstract class a_2 {
    /** The trending links, each a TextView with a URLSpan. */
    public abstract void a(ArrayList<TextView> results);

    public abstract void a(int errorCode, String errorMsg);
}
