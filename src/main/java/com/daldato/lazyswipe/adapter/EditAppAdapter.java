/*
 * List adapter that shows apps, each row with an icon, a label and a selectable edit marker. It
 * keeps its own copy of the initial items. Icons come from an IconLoader keyed by the row's
 * ImageView hash, with the system default app icon as a fallback. In edit mode, only the markers
 * of checked rows stay enabled.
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

public class EditAppAdapter extends BaseAdapter {

    private Context context;

    /**
     * Changing it does not redraw rows; the caller must call notifyDataSetChanged for visible rows
     * to update.
     */
    private boolean editMode = false;

    private List<AppItem> items = new ArrayList<AppItem>();

    private IconLoader iconLoader;

    public EditAppAdapter(Context context, List<AppItem> initialItems) {
        this.context = context;
        iconLoader = new IconLoader(this);

        // A null list gives an empty adapter; the copy keeps later changes to the caller's list
        // out of the adapter.
        if (initialItems != null) {
            items.addAll(initialItems);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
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
        EditAppViewHolder holder;
        if (view == null) {
            holder = new EditAppViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.swipe_edit_app_item_layout, null);
            holder.icon = (ImageView) view.findViewById(R.id.edit_app_image_icon);
            holder.name = (TextView) view.findViewById(R.id.edit_app_app_name);
            holder.editIcon = (ImageView) view.findViewById(R.id.edit_app_edit_icon);

            view.setTag(holder);
        } else {
            holder = (EditAppViewHolder) view.getTag();
        }

        AppItem item = items.get(position);
        holder.editIcon.setSelected(item.checked);
        // For example, with editMode true, an unchecked row's marker is disabled, while a checked
        // row's marker stays enabled so it can be unchecked.
        holder.editIcon.setEnabled(item.checked || !editMode);
        holder.name.setText(item.label);
        // The key is the hash of the row's ImageView, so a recycled row asks for its new package
        // under the same key; a null result shows the default icon.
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

    public class EditAppViewHolder {
        public ImageView icon;

        public TextView name;

        public ImageView editIcon;
    }

    public static class AppItem {

        public String packageName;

        public String label;

        /**
         * Public and mutable; getView reads it each time a row is bound.
         */
        public boolean checked;

        public AppItem(String packageName, String label) {
            this.packageName = packageName;
            this.label = label;
        }
    }
}
