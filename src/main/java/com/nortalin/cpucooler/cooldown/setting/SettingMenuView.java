/*
 * Builds the main screen's pop-up settings menu and performs the chosen action. initView inflates
 * one row per menuIds entry, labels it from the matching menuTitles entry and stores the ID as the
 * row's tag. A row click reads that tag and opens the matching activity or dialog, or starts an
 * emergency update. It then passes the ID to the outside listener and hides the whole menu. A
 * touch that reaches the menu itself, outside the rows, also hides it.
 */
package com.nortalin.cpucooler.cooldown.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalin.cpucooler.cooldown.CoolerTestActivity;
import com.nortalin.cpucooler.cooldown.StatsReportHelper;
import com.nortalin.cpucooler.cooldown.lockscreen.LockScreenSettingActivity;
import com.nortalin.cpucooler.cooldown.utils.FontUtil;
import com.coolkeeper.instacooler.R;
import com.ftes.emergency.EmergencyManager;

/**
 * 主界面设置菜单
 */
public class SettingMenuView extends FrameLayout {

    private LinearLayout menuArea;
    private MenuItemClickListener listener;

    /**
     * 菜单项ID
     * 0. 降温测试
     * 1. 功能介绍
     * 2. 设置
     * 3. 锁屏设置
     * 4. 用户反馈
     * 5. 突发检查更新
     * 6. 关于
     */
    private int[] menuIds = new int[]{1, 2, 3, 4, 5, 6};

    /**
     * 菜单的标题资源ID
     */
    private int[] menuTitles = new int[]{
            R.string.setting_menu_intro, R.string.settings_page_title, R.string.smart_locker_title,
            R.string.menu_feedback, R.string.emergency_update, R.string.about_page_title
    };

    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the menu ID set in initView, so the switch runs on the ID, not on the
            // row's position.
            int id = (Integer) v.getTag();

            switch (id) {
                case 0:
                    openCoolerTest();
                    break;

                case 1:
                    openIntroduction();
                    break;

                case 2:
                    openSettings();
                    break;

                case 3:
                    openLockScreen();
                    break;

                case 4:
                    openFeedback();
                    break;

                case 5:
                    runEmergencyUpdate();
                    break;
                case 6:
                    openAbout();
                    break;
            }

            // The listener hears every click, after the action has started, with the same ID.
            if (listener != null) {
                listener.onMenuItemClick(id);
            }
            // The menu hides itself after every selection.
            setVisibility(View.GONE);
        }
    };

    public SettingMenuView(Context context) {
        super(context);
        initView(context);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SettingMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setEmergencyShow(boolean show) {
        // Child 4 is the fifth row added by initView, with ID 5, the emergency update entry, as
        // long as menu_area holds no other children before the rows. Showing the row also tells
        // EmergencyManager that the entry was shown; hiding it does not.
        View emergencyItem = menuArea.getChildAt(4);
        if (!show) {
            emergencyItem.setVisibility(View.GONE);
        } else {
            emergencyItem.setVisibility(View.VISIBLE);
            EmergencyManager.getInstance().onEntryShown();
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.setting_menu_view, this);

        menuArea = (LinearLayout) findViewById(R.id.menu_area);
        // menuIds and menuTitles are read at the same index, so they must have the same length and
        // a matching order.
        for (int i = 0; i < menuIds.length; i++) {
            LayoutInflater.from(context).inflate(R.layout.setting_menu_item_view, menuArea);
            // inflate with a parent appends the row and returns the parent, so the new row is
            // fetched as the last child.
            ViewGroup menuItem = (ViewGroup) menuArea.getChildAt(menuArea.getChildCount() - 1);
            menuItem.setTag(menuIds[i]);
            menuItem.setOnClickListener(itemClickListener);
            TextView title = (TextView) menuItem.getChildAt(0);
            title.setText(menuTitles[i]);

            // Only the emergency update row, at index 4, shows the extra icon held in its second
            // child.
            if (i == 4) {
                ImageView icon = (ImageView) menuItem.getChildAt(1);
                icon.setVisibility(View.VISIBLE);
            }

            title.setTypeface(FontUtil.getInstance(getContext()).getLabelTypeface());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no row handles land here and close the menu. Returning true consumes them,
        // so nothing beneath the menu receives them.
        setVisibility(View.GONE);
        return true;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }

    private void openIntroduction() {
        Context context = getContext();
        Intent start = new Intent(context, IntroductionActivity.class);
        context.startActivity(start);

        // Each open records a count of 1 in the stats, under a separate key for each menu entry.
        StatsReportHelper.reportNumber("setc", "smic", 1);
    }

    private void openSettings() {
        Context context = getContext();
        Intent start = new Intent(context, SettingsActivity.class);
        context.startActivity(start);

        StatsReportHelper.reportNumber("setc", "smsc", 1);
    }

    private void openLockScreen() {
        Context context = getContext();
        Intent start = new Intent(context, LockScreenSettingActivity.class);
        context.startActivity(start);

        StatsReportHelper.reportNumber("setc", "smscc", 1);
    }

    private void openFeedback() {
        FeedbackDialog dialog = new FeedbackDialog(getContext());
        // The prefix marks feedback sent from this menu. FeedbackDialog puts it in front of the
        // message text.
        dialog.setPrefix("#MAIN#");
        dialog.show();

        StatsReportHelper.reportNumber("setc", "smfc", 1);
    }

    private void openAbout() {
        Context context = getContext();
        Intent start = new Intent(context, AboutActivity.class);
        context.startActivity(start);

        StatsReportHelper.reportNumber("setc", "smac", 1);
    }

    private void openCoolerTest() {
        Context context = getContext();
        Intent start = new Intent(context, CoolerTestActivity.class);
        context.startActivity(start);
    }

    private void runEmergencyUpdate() {
        EmergencyManager.getInstance().startUpdate();
    }

    public interface MenuItemClickListener {
        public void onMenuItemClick(int id);
    }
}
