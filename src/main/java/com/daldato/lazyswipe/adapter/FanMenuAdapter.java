/*
 * Adapter for fan menu items, built on ItemListAdapter. Each row shows the item's icon and label,
 * plus a delete icon. The delete icon is visible only when a listener is set, the listener reports
 * it as deletable, and the item is not fixed. Tapping it reports a stat and passes the row
 * position to the listener.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.base.ItemListAdapter;
import com.daldato.lazyswipe.menu.item.MenuItem;
import com.daldato.lazyswipe.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class FanMenuAdapter extends ItemListAdapter {

    /**
     * Filled once in the constructor from each item's key, so later changes to the list are not
     * reflected here.
     */
    private List<String> labels = new ArrayList<String>();

    private Context context;

    /**
     * While it is null, delete icons stay hidden and taps on them do nothing.
     */
    private OnItemDeleteListener listener;

    public void setListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    public OnItemDeleteListener getListener() {
        return listener;
    }

    /**
     * The list must be non-null and every item must have a non-null key, because each key's
     * toString() is called here.
     */
    public FanMenuAdapter(Context context, List<MenuItem> list) {
        super(context, list);
        for (int i = 0; i < list.size(); i++) {
            labels.add(list.get(i).getKey().toString());
        }
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position at or past getCount() returns convertView unbound, which can be null.
        if (position < this.getCount()) {
            FanMenuViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new FanMenuViewHolder();
                convertView = View.inflate(context, R.layout.fan_menu_item_layout, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.image_icon);
                viewHolder.title = (TextView) convertView.findViewById(R.id.app_name);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.del_icon);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FanMenuViewHolder) convertView.getTag();
            }

            MenuItem item = (MenuItem) getItem(position);
            viewHolder.icon.setImageDrawable(item.getIcon());
            viewHolder.title.setText(item.getLabel());

            // Hidden uses INVISIBLE rather than GONE, so the row keeps the icon's space and its
            // layout does not shift.
            if (listener == null || !listener.isDeletable()) {
                viewHolder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.deleteIcon
                        .setVisibility(item.isFixed() ? View.INVISIBLE : View.VISIBLE);
            }

            // Reset because a recycled view could otherwise keep a rotation set earlier.
            convertView.setRotation(0);

            // set item delete.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, not when the row was bound.
                    if (listener != null) {
                        StatsReporter.report(getAdapterContext(), "ds_sbsdi", "ds_sbsdio", 1);
                        // The position is the one captured when the row was last bound; a new
                        // click listener is set on each bind, so the position stays in step with
                        // recycling.
                        listener.onItemDelete(position);
                    }
                }
            });
        }

        return convertView;
    }

    public interface OnItemDeleteListener {
        public void onItemDelete(int position);
        public boolean isDeletable();
    }

    private class FanMenuViewHolder {
        public ImageView icon;

        public TextView title;

        public ImageView deleteIcon;

    }

}
