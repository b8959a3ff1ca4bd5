/*
 * Builds one row of the settings list inside a given container and routes its events to optional
 * listeners. Each row works in one of two modes. Switch mode shows a checkbox and forwards check
 * changes to SwitchListener, and arrow mode shows an arrow instead. In both modes a click anywhere
 * on the row goes to the click listener. create sets the mode, title and listeners in one call.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.coolkeeper.instacooler.R;

/**
 * 设置页面的一项
 */
public class SettingItem implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private int itemId = -1;
    private SwitchListener switchListener;
    private View.OnClickListener clickListener;
    private Context context;
    private boolean switchEnabled;
    private ViewGroup itemView;
    private TextView titleView, descView;
    private CheckBox switchBox;
    private ImageView arrowView;

    public SettingItem(ViewGroup itemView) {
        this.context = itemView.getContext();
        LayoutInflater.from(context).inflate(R.layout.setting_settings_item, itemView);
        // inflate appends the row to the container, so the last child is the row just added.
        // Constructing several items on one container stacks their rows in call order.
        this.itemView = (ViewGroup) itemView.getChildAt(itemView.getChildCount() - 1);
        titleView = (TextView) this.itemView.findViewById(R.id.title);
        descView = (TextView) this.itemView.findViewById(R.id.desc);
        switchBox = (CheckBox) this.itemView.findViewById(R.id.btn_switch);
        arrowView = (ImageView) this.itemView.findViewById(R.id.btn_arrow);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (switchListener != null) {
            // This runs whenever the checkbox state changes, including changes made from code
            // through setChecked, not only taps.
            switchListener.onSwitchChanged(switchEnabled, isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void showSwitch() {
        switchEnabled = true;
        switchBox.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        switchBox.setOnCheckedChangeListener(this);
        // A row click does not toggle the checkbox by itself. The click listener decides what
        // happens, for example by calling setChecked.
        this.itemView.setOnClickListener(this);
    }

    public void showArrow() {
        switchEnabled = false;
        switchBox.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        this.itemView.setOnClickListener(this);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setDescription(int descId) {
        descView.setText(descId);
        descView.setVisibility(View.VISIBLE);
        // A row with a description switches to the taller setting_settings_item_height_2 height.
        // Setting the same params again requests a new layout.
        this.itemView.getLayoutParams().height
                = context.getResources().getDimensionPixelSize(R.dimen.setting_settings_item_height_2);
        this.itemView.setLayoutParams(this.itemView.getLayoutParams());
    }

    public boolean isChecked() {
        return switchBox.isChecked();
    }

    public void setChecked(boolean checked) {
        // In arrow mode the checkbox is hidden, and this call is ignored.
        if (switchEnabled) {
            switchBox.setChecked(checked);
        }
    }

    public static SettingItem create(ViewGroup itemContainer, boolean switchEnabled, int titleId,
                                     SwitchListener switchListener, View.OnClickListener clickListener) {
        SettingItem item = new SettingItem(itemContainer);
        if (switchEnabled) {
            item.showSwitch();
        } else {
            item.showArrow();
        }
        // A titleId of 0 leaves the title text from the layout.
        if (titleId != 0) {
            item.setTitle(titleId);
        }
        item.switchListener = switchListener;
        item.clickListener = clickListener;
        return item;
    }

    public interface SwitchListener {
        void onSwitchChanged(boolean switchEnabled, boolean checked);
    }
}
