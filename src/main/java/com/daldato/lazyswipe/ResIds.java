package com.daldato.lazyswipe;

import com.coolkeeper.instacooler.R;

/** The swipe panel's resource ids, taken from the app's generated R. */
public final class ResIds {
    public static final class layout {
        public static final int du_swipe_column_ad_card = R.layout.du_swipe_column_ad_card;
        public static final int fan_menu_item_layout = R.layout.fan_menu_item_layout;
        public static final int full_screen_swipe_layout = R.layout.full_screen_swipe_layout;
        public static final int long_press_left_guide_layout = R.layout.long_press_left_guide_layout;
        public static final int long_press_right_guide_layout = R.layout.long_press_right_guide_layout;
        public static final int setting_menu_ctrl_item_layout = R.layout.setting_menu_ctrl_item_layout;
        public static final int setting_menu_indicator_item_layout = R.layout.setting_menu_indicator_item_layout;
        public static final int setting_menu_item_layout = R.layout.setting_menu_item_layout;
        public static final int setting_menu_switch_item_layout = R.layout.setting_menu_switch_item_layout;
        public static final int swipe_edit_app_item_layout = R.layout.swipe_edit_app_item_layout;
        public static final int swipe_slient_app_item_layout = R.layout.swipe_slient_app_item_layout;
    }

    public static final class id {
        public static final int ad_column_view = R.id.ad_column_view;
        public static final int app_name = R.id.app_name;
        public static final int del_icon = R.id.del_icon;
        public static final int edit_app_app_name = R.id.edit_app_app_name;
        public static final int edit_app_edit_icon = R.id.edit_app_edit_icon;
        public static final int edit_app_image_icon = R.id.edit_app_image_icon;
        public static final int float_point_guide_button = R.id.float_point_guide_button;
        public static final int float_point_guide_view = R.id.float_point_guide_view;
        public static final int image_icon = R.id.image_icon;
        public static final int op_column_ad_card = R.id.op_column_ad_card;
        public static final int search_hint_text = R.id.search_hint_text;
        public static final int search_logo = R.id.search_logo;
        public static final int setting_menu_item_arrow = R.id.setting_menu_item_arrow;
        public static final int setting_menu_item_new = R.id.setting_menu_item_new;
        public static final int setting_menu_item_second_title = R.id.setting_menu_item_second_title;
        public static final int setting_menu_item_title = R.id.setting_menu_item_title;
        public static final int setting_menu_switch_icon = R.id.setting_menu_switch_icon;
        public static final int slide_menu_view = R.id.slide_menu_view;
        public static final int slient_app_app_name = R.id.slient_app_app_name;
        public static final int slient_app_edit_icon = R.id.slient_app_edit_icon;
        public static final int slient_app_image_icon = R.id.slient_app_image_icon;
        public static final int swipe_content = R.id.swipe_content;
        public static final int swipe_search_bar = R.id.swipe_search_bar;
    }

    public static final class dimen {
        public static final int duswipe_long_press_guide_left_fix = R.dimen.duswipe_long_press_guide_left_fix;
        public static final int duswipe_long_press_guide_right_fix = R.dimen.duswipe_long_press_guide_right_fix;
        public static final int duswipe_long_press_guide_top_fix = R.dimen.duswipe_long_press_guide_top_fix;
        public static final int duswipe_column_ad_card_margin_top_no_search = R.dimen.duswipe_column_ad_card_margin_top_no_search;
        public static final int duswipe_column_ad_card_margin_top_search = R.dimen.duswipe_column_ad_card_margin_top_search;
    }

    public static final class drawable {
        public static final int du_swipe_ad_default_bg = R.drawable.du_swipe_ad_default_bg;
        public static final int du_swipe_search_bar_normal_bg = R.drawable.du_swipe_search_bar_normal_bg;
        public static final int du_swipe_search_bar_pressed_bg = R.drawable.du_swipe_search_bar_pressed_bg;
        public static final int setting_list_item_bg = R.drawable.setting_list_item_bg;
        public static final int setting_switch_btn_off_disable = R.drawable.setting_switch_btn_off_disable;
        public static final int setting_switch_btn_on_disable = R.drawable.setting_switch_btn_on_disable;
        public static final int setting_switch_off = R.drawable.setting_switch_off;
        public static final int setting_switch_on = R.drawable.setting_switch_on;
    }

    public static final class string {
        public static final int smart_settings_open_switch = R.string.smart_settings_open_switch;
    }

    public static final class color {
        public static final int duswipe_setting_list_normal_bg = R.color.duswipe_setting_list_normal_bg;
    }
}
