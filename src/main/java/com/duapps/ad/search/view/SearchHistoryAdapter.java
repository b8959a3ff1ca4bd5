/*
 * Lists saved search records. If the last record has empty content, it is shown as a centred
 * "delete all records" row instead. Each row's background is chosen so the list looks like one
 * rounded group. A fresh row view is inflated on every getView call.
 */
package com.duapps.ad.search.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.search.SearchRecord;

import java.util.List;

/**
 * Search History Adapter
 */

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<SearchRecord> items;

    public SearchHistoryAdapter(Context context, List<SearchRecord> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the given list by reference and redraws the list.
     */
    public void setItems(List<SearchRecord> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SearchRecord getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //初始化参数
        View view = inflater.inflate(R.layout.search_history_item_layout, null);
        TextView text = (TextView) view.findViewById(R.id.search_history_item_text);

        // Only the last position can become the delete-all row, and only when its content is
        // exactly "". An empty record in any other position shows as a blank line.
        if (position == getCount() - 1 && "".equals(getItemAt(position).getContent())) {
            view.findViewById(R.id.icon).setVisibility(View.GONE);
            view.findViewById(R.id.up).setVisibility(View.GONE);
            text.setText(context.getResources().getString(R.string.search_delete_all_records));
            text.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            text.setText(getItemAt(position).getContent());
        }

        //setstyle
        if (getCount() == 1 && position == 0) {
            //setbg
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_all_corners_drawable));
        } else if (position == 0) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_top_two_drawable));
        } else if (position == getCount() - 1) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_bottom_two_drawable));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_item_none_drawable));
        }
        return view;
    }

}
