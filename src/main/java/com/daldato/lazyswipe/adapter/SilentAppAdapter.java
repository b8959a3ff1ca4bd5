/*
 * List adapter for apps shown with an icon, a label and a selectable marker that reflects each
 * item's checked flag. It copies the initial items. Icons come from an IconLoader keyed by the
 * row's ImageView hash, with the system default app icon as a fallback. It has no edit mode, so
 * every marker stays enabled.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.utils.IconLoader;

import java.util.ArrayList;
import java.util.List;

public class SilentAppAdapter extends BaseAdapter {

    private Context context;

    private List<SilentAppItem> items = new ArrayList<SilentAppItem>();

    private IconLoader iconLoader;

    public SilentAppAdapter(Context context, List<SilentAppItem> initialItems) {
        this.context = context;
        iconLoader = new IconLoader(this);

        // A null list gives an empty adapter; the copy keeps later changes to the caller's list
        // out of the adapter.
        if (initialItems != null) {
            items.addAll(initialItems);
        }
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
        return 0;
    }

    /**
     * Uses a view holder so recycled rows skip inflation and the lookups.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SilentAppViewHolder holder;
        if (view == null) {
            holder = new SilentAppViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.swipe_slient_app_item_layout, null);
            holder.icon = (ImageView) view.findViewById(R.id.slient_app_image_icon);
            holder.name = (TextView) view.findViewById(R.id.slient_app_app_name);
            holder.editIcon = (ImageView) view.findViewById(R.id.slient_app_edit_icon);

            view.setTag(holder);
        } else {
            holder = (SilentAppViewHolder) view.getTag();
        }

        SilentAppItem item = items.get(position);
        // The marker is only selected or unselected here; its enabled state is never changed.
        holder.editIcon.setSelected(item.checked);
        holder.name.setText(item.label);
        // A recycled row reuses its ImageView hash as the key for the new package; a null result
        // shows the system default icon.
        Drawable icon = iconLoader.loadIcon(item.packageName, holder.icon.hashCode());
        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        } else {
            holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        }

        return view;
    }

    public void clearIconCache() {
        iconLoader.clear();
    }

    public class SilentAppViewHolder {
        public ImageView icon;

        public TextView name;

        public ImageView editIcon;
    }

    public static class SilentAppItem {

        public String packageName;

        public String label;

        /**
         * Public and mutable; the marker reflects a change only after the row is bound again.
         */
        public boolean checked;

        public SilentAppItem(String packageName, String label) {
            this.packageName = packageName;
            this.label = label;
        }
    }
}
