/*
 * Renders the settings list in four row kinds, chosen by SettingItem.getType(): 1 is an indicator,
 * 2 is an always-active switch, 3 is a switch that depends on the global swipe setting, and
 * anything else uses the default layout with a subtitle, an arrow and a "new" badge. Each bind
 * attaches an ItemClickHandler. On an enabled row it runs the item's own click handling and then
 * tells the listener the item type. A disabled row usually shows a toast instead. Type 1 rows skip
 * the item's handling and go straight to the listener.
 */
package com.daldato.lazyswipe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.lazyswipe.R;
import com.daldato.lazyswipe.settings.item.SettingItem;
import com.daldato.lazyswipe.settings.item.SwitchSettingItem;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingMenuAdapter extends BaseAdapter {

    private Context context;

    private List<SettingItem> items = new ArrayList<SettingItem>();

    private OnItemClickListener listener;

    public SettingMenuAdapter(Context context, List<SettingItem> initialItems, OnItemClickListener listener) {
        this.context = context;

        // initialItems must be non-null; the adapter keeps its own copy.
        items.addAll(initialItems);
        this.listener = listener;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount() reports the kinds, the ListView recycles a view only into a
        // row of the same kind, so the holder's fields fit the row being bound.
        int itemType = getItemViewType(position);
        SettingMenuViewHolder holder;
        if (convertView == null) {
            holder = new SettingMenuViewHolder();
            View content = null;
            // The holder fills only the fields its layout has: switchIcon for types 2 and 3;
            // secondTitle, arrow and newBadge for the default layout. The other fields stay null.
            if (itemType == 1) {
                content = LayoutInflater.from(context).inflate(R.layout.setting_menu_indicator_item_layout,
                        parent, false);
            } else if (itemType == 2) {
                content = LayoutInflater.from(context).inflate(R.layout.setting_menu_ctrl_item_layout,
                        parent, false);
                holder.switchIcon = (TextView) content.findViewById(R.id.setting_menu_switch_icon);
            } else if (itemType == 3) {
                content = LayoutInflater.from(context)
                        .inflate(R.layout.setting_menu_switch_item_layout, parent, false);
                holder.switchIcon = (TextView) content.findViewById(R.id.setting_menu_switch_icon);
            } else {
                content = LayoutInflater.from(context).inflate(R.layout.setting_menu_item_layout,
                        parent, false);
                holder.secondTitle = (TextView) content
                        .findViewById(R.id.setting_menu_item_second_title);
                holder.arrow = content.findViewById(R.id.setting_menu_item_arrow);
                holder.newBadge = content.findViewById(R.id.setting_menu_item_new);
            }
            holder.root = content;

            holder.title = (TextView) content.findViewById(R.id.setting_menu_item_title);

            content.setTag(holder);
            convertView = content;
        } else {
            holder = (SettingMenuViewHolder) convertView.getTag();
        }

        // Type 1 binds only the title and click handler. A type other than 0 to 3 gets the default
        // layout, but its subtitle, arrow and badge are not bound.
        SettingItem item = items.get(position);
        boolean enabled = item.isEnabled();
        if (itemType == 2) {
            holder.switchIcon
                    .setBackgroundResource(enabled ? R.drawable.setting_switch_on
                            : R.drawable.setting_switch_off);
            // Type 2 rows are always clickable; the switch art shows only on or off.
            holder.root.setEnabled(true);
        } else if (itemType == 3) {
            // When global swipe is off, the row switches to the disabled artwork. Its title is
            // disabled too, which also makes the row's click show the toast.
            boolean isSwipeEnabled = SwipeSettings.getInstance().isSwipeEnabled();
            if (isSwipeEnabled) {
                holder.switchIcon.setBackgroundResource(enabled ? R.drawable.setting_switch_on
                        : R.drawable.setting_switch_off);
            } else {
                holder.switchIcon
                        .setBackgroundResource(enabled ? R.drawable.setting_switch_btn_on_disable
                                : R.drawable.setting_switch_btn_off_disable);
            }
            holder.title.setEnabled(isSwipeEnabled);
            holder.root.setBackgroundResource(enabled ? R.drawable.setting_list_item_bg :
                    R.color.duswipe_setting_list_normal_bg);
        } else if (itemType == 0) {
            String secondTitle = item.getSecondTitle();
            // An empty or null subtitle hides the subtitle view with GONE, so the title row
            // collapses.
            holder.secondTitle.setVisibility(TextUtils.isEmpty(secondTitle) ? View.GONE : View.VISIBLE);
            holder.secondTitle.setText(secondTitle);
            holder.title.setEnabled(enabled);
            holder.secondTitle.setEnabled(enabled);
            holder.arrow.setEnabled(enabled);
            holder.root.setBackgroundResource(enabled ? R.drawable.setting_list_item_bg :
                    R.color.duswipe_setting_list_normal_bg);
            // For example, an item that is new but disabled does not show the badge.
            holder.newBadge.setVisibility((enabled && item.isNew()) ? View.VISIBLE : View.GONE);
        }
        holder.title.setText(item.getTitle());
        // Whether the click is allowed comes from the title's enabled state set above. For types 1
        // and 2 the title's state is never changed here, so it stays as inflated.
        holder.root.setOnClickListener(new ItemClickHandler(holder.title.isEnabled(), position));

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each returned value must be below getViewTypeCount(), or the ListView's recycler fails.
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    private class SettingMenuViewHolder {
        TextView title;

        TextView secondTitle;

        TextView switchIcon;

        View arrow;

        View newBadge;

        View root;
    }

    /**
     * Holds the position and enabled state captured at bind time; a fresh handler is created on
     * every bind.
     */
    private class ItemClickHandler implements View.OnClickListener {

        private int position;

        private boolean enabled;

        public ItemClickHandler(boolean enabled, int position) {
            this.enabled = enabled;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            SettingItem item = items.get(position);
            // Type 1 rows bypass both the enabled check and handleClick.
            if (item.getType() != 1) {
                if (enabled) {
                    item.handleClick(context, SettingMenuAdapter.this, v);
                } else {
                    // A disabled switch row makes no sound or toast while global swipe is on and
                    // the switch state is 1. Every other disabled row shows the toast. Both paths
                    // return before the listener is called.
                    if (SwipeSettings.getInstance().isSwipeEnabled()
                            && (item instanceof SwitchSettingItem)
                            && SwipeSettings.getInstance().getSwitchState() == 1) {
                        return;
                    }
                    Toast.makeText(context, R.string.smart_settings_open_switch, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            }

            if (listener != null) {
                // The listener gets the item type, not its position.
                listener.onItemClick(item.getType());
            }
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(int type);
    }
}
