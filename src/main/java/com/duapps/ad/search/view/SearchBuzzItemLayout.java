/*
 * Builds one row of two text views whose widths follow the ratio of their text lengths. Their
 * colours and backgrounds depend on the row's position. The five-argument constructor does all the
 * work: it inflates the row layout into this view, sets weights and margins, applies the position
 * styles and text styling, then adds both views. The constructor used from XML does none of this,
 * so the fields stay unset.
 */
package com.duapps.ad.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.toolbox.R;

/**
 * Buzz 条目布局
 */
public class SearchBuzzItemLayout extends LinearLayout {
    private LinearLayout itemLayout;
    private Context context;
    private ViewGroup itemContainer;
    private int marginBottomNormal;
    private int marginBottom;
    private int textPadding;
    private int textHeight;
    private int position;
    private int itemCount;

    private TextView firstTextView;
    private TextView secondTextView;

    public SearchBuzzItemLayout(Context contextParam, final AttributeSet attrs) {
        super(contextParam, attrs);
    }

    public SearchBuzzItemLayout(Context contextParam, TextView textView1, final TextView textView2, final int itemCountParam, final int positionParam) {
        super(contextParam, null);
        initItem(contextParam, textView1, textView2, itemCountParam, positionParam);
    }

    /**
     * The margins are read before applyLayoutWeights because it uses them. setSearchBuzzStyle runs
     * before setTextStyle because setTextStyle changes the alpha of the backgrounds that the style
     * step assigns.
     */
    private void initItem(Context contextParam, TextView textView1, final TextView textView2, final int itemCountParam, final int positionParam) {
        context = contextParam;
        position = positionParam;
        itemCount = itemCountParam;
        firstTextView = textView1;
        secondTextView = textView2;
        marginBottomNormal = getResources().getDimensionPixelSize(R.dimen.yahoo_search_buzz_item_margin_bottom_normal);
        marginBottom = getResources().getDimensionPixelSize(R.dimen.yahoo_search_buzz_item_margin_bottom);

        // With this view as root, the inflated layout is attached to it and the returned container
        // is this view itself.
        itemContainer = (ViewGroup) inflate(context, R.layout.search_buzz_item, this);
        itemLayout = (LinearLayout) itemContainer.findViewById(R.id.search_buzz_item_layout);

        applyLayoutWeights(firstTextView, secondTextView);

        //设置item的样式及显示
        setSearchBuzzStyle(position);
        setTextStyle(firstTextView);
        setTextStyle(secondTextView);

        itemLayout.addView(firstTextView);
        itemLayout.addView(secondTextView);
    }

    private void applyLayoutWeights(TextView firstTextView, TextView secondTextView) {
        String textContent1 = firstTextView.getText().toString();
        String textContent2 = secondTextView.getText().toString();
        //按文字长度比例分配权重
        // An empty text counts as one character, so neither division is by zero.
        int firstWeight = textContent1.length() / Math.max(textContent2.length(), 1);
        int secondWeight = 1;
        if (firstWeight <= 0) {
            firstWeight = 1;
            secondWeight = textContent2.length() / Math.max(textContent1.length(), 1);
        }
        // A width of 0 lets the weights alone divide the row between the two texts.
        LayoutParams params1 = new LayoutParams(0, LayoutParams.MATCH_PARENT, firstWeight);
        LayoutParams params2 = new LayoutParams(0, LayoutParams.MATCH_PARENT, secondWeight);
        //设置layout间距
        params1.rightMargin = getResources().getDimensionPixelSize(R.dimen.yahoo_search_buzz_item_margin_right);
        // Only the middle row gets the other bottom margin; with itemCount 5 that is position 2,
        // by integer division.
        if (position == itemCount / 2) {
            params1.bottomMargin = marginBottom;
            params2.bottomMargin = marginBottom;
        } else {
            params1.bottomMargin = marginBottomNormal;
            params2.bottomMargin = marginBottomNormal;
        }
        firstTextView.setLayoutParams(params1);
        secondTextView.setLayoutParams(params2);
    }

    private void setTextStyle(TextView textView) {
        // The same padding and height are read again on each call, so every text gets identical
        // values.
        textPadding = getResources().getDimensionPixelSize(R.dimen.yahoo_search_buzz_item_padding);
        textHeight = getResources().getDimensionPixelSize(R.dimen.yahoo_search_buzz_item_height);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setHeight(textHeight);
        textView.setPadding(textPadding, 0, textPadding, 0);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        //设置item透明度
        textView.getBackground().setAlpha(173);
    }

    /**
     * Even rows give the second text the default background and normal style, and the first text
     * the white style. Odd rows swap these roles. After that, applyBackgroundByIndex may override
     * one background.
     */
    private void setSearchBuzzStyle(int position) {
        if (position % 2 == 0) {
            secondTextView.setBackgroundResource(R.drawable.search_buzz_item);
            secondTextView.setTextAppearance(context, R.style.SearchBuzzItemNormal);
            firstTextView.setTextAppearance(context, R.style.SearchBuzzItemWhite);
        } else {
            firstTextView.setBackgroundResource(R.drawable.search_buzz_item);
            firstTextView.setTextAppearance(context, R.style.SearchBuzzItemNormal);
            secondTextView.setTextAppearance(context, R.style.SearchBuzzItemWhite);
        }
        applyBackgroundByIndex(position);
    }

    /**
     * Only positions 1 to 4 get a special background; any other position keeps what
     * setSearchBuzzStyle set. For position 3, which is odd, the first text keeps search_buzz_item
     * and the second changes to search_buzz_item6.
     */
    private void applyBackgroundByIndex(int position) {
        switch (position) {
            case 1:
                secondTextView.setBackgroundResource(R.drawable.search_buzz_item2);
                break;
            case 2:
                firstTextView.setBackgroundResource(R.drawable.search_buzz_item3);
                break;
            case 3:
                secondTextView.setBackgroundResource(R.drawable.search_buzz_item6);
                break;
            case 4:
                firstTextView.setBackgroundResource(R.drawable.search_buzz_item7);
                break;
            default:
                break;
        }
    }
}
