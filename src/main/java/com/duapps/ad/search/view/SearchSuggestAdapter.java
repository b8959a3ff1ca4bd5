/*
 * Holds search suggestions and shows each one with the typed query in bold. updateData replaces
 * the contents and the query together, and getView relies on that query, so updateData must run
 * before the list is drawn. Records of type 0 get the history icon. Row backgrounds follow the
 * same first, middle, last and single rule as the history list, and each row is inflated anew.
 */
package com.duapps.ad.search.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.common.toolbox.R;
import com.duapps.ad.search.SearchRecord;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestAdapter extends ArrayAdapter<SearchRecord> {

    private Context context;
    private String query;

    public SearchSuggestAdapter(Context context) {
        super(context, 0, new ArrayList<SearchRecord>());
        this.context = context;
    }

    public void updateData(List<SearchRecord> content, String query) {
        this.query = query;
        // Turning notifications off stops clear and each add from redrawing the list separately.
        // The one notifyDataSetChanged at the end redraws once and turns notify-on-change back on,
        // as ArrayAdapter does.
        setNotifyOnChange(false);
        clear();
        // addAll exists only from API 11 on, so older devices add the records one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            addAll(content);
        } else {
            for (SearchRecord record : content) {
                add(record);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取一个实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.search_mysearch_item_layout, null);
        TextView text = (TextView) view.findViewById(R.id.search_history_item_text);
        text.setText(Html.fromHtml(highlightQuery(getItem(position).getContent())));
        // Only type 0 records get the history icon; other types keep the icon from the layout.
        if (getItem(position).getType() == 0) {
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            icon.setImageDrawable(context.getResources().getDrawable(R.drawable.search_history_icon));
        }
        //setbg
        if (getCount() == 1 && position == 0) {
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

    /**
     * With "Hello World" and query "wor", the index is 6, and the result is
     * "Hello&nbsp;<b>Wor</b>ld". An empty query is found at 0, which gives an empty bold pair
     * followed by the whole text.
     */
    private String highlightQuery(String text) {
        //高亮匹配到的text
        String lowerText = text.toLowerCase();
        StringBuilder sb = new StringBuilder();
        int index = lowerText.indexOf(query.toLowerCase());
        // When the query is not found, the text is shown without highlight.
        // Matching ignores case, but it relies on lower-casing keeping the indices unchanged.
        if (index > -1) {
            // Each piece of the text is HTML-escaped on its own, so characters such as < in the
            // text are not read as markup by Html.fromHtml.
            sb.append(TextUtils.htmlEncode(text.substring(0, index)));
            sb.append("<b>");
            sb.append(TextUtils.htmlEncode(text.substring(index, index + query.length())));
            sb.append("</b>");
            sb.append(TextUtils.htmlEncode(text.substring(index + query.length(), text.length())));
        } else {
            sb.append(TextUtils.htmlEncode(text));
        }
        // Spaces are replaced only after the tags are built, so the tags are left intact. Runs of
        // spaces then stay visible instead of being collapsed by HTML.
        return sb.toString().replaceAll(" ", "&nbsp;");
    }
}
