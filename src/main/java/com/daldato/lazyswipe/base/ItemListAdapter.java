/*
 * Supplies BaseAdapter's count, items and ids straight from the list, using the position as the
 * id, so subclasses need only write getView. The list is kept as given, not copied, so its owner's
 * changes show after notifyDataSetChanged.
 */
package com.daldato.lazyswipe.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.daldato.lazyswipe.menu.item.MenuItem;

import java.util.List;

/** An adapter over a list of menu items; subclasses make the views. */
public abstract class ItemListAdapter extends BaseAdapter {
    private final Context context;
    private final List<MenuItem> items;

    public ItemListAdapter(Context context, List<MenuItem> list) {
        this.context = context;
        this.items = list;
    }

    public Context getAdapterContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
