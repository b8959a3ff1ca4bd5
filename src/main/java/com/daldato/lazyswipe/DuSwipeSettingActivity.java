/*
 * Builds the settings page as a ListView of SettingItem rows given to SettingMenuAdapter: the
 * type-2 swipe switch, three type-3 switches and two plain rows whose Runnables open pick lists.
 * Each pick list is a dialog of the launchable apps, with the packages already stored in
 * SwipeSettings checked. A tap flips the row, edits the list of package names read from
 * SwipeSettings and writes that list back whole. The setting is therefore saved at every tap, not
 * when the dialog closes.
 */
package com.daldato.lazyswipe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.daldato.lazyswipe.adapter.EditAppAdapter;
import com.daldato.lazyswipe.adapter.SettingMenuAdapter;
import com.daldato.lazyswipe.adapter.SilentAppAdapter;
import com.daldato.lazyswipe.settings.item.SettingItem;
import com.daldato.lazyswipe.settings.item.SwitchSettingItem;
import com.daldato.lazyswipe.utils.SwipeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe settings page: the swipe switch, the switches that depend on it, and the lists of
 * favourite apps and of apps over which the panel stays closed.
 */
public class DuSwipeSettingActivity extends Activity {
    /**
     * Starting an activity from a context that is not an Activity, such as a service or the
     * application, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context, boolean atApplock) {
        Intent intent = new Intent(context, DuSwipeSettingActivity.class);
        intent.putExtra("at_applock", atApplock);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.swipe_settings_title);
        List<SettingItem> items = new ArrayList<>();
        // All four switches default to on; each one's state is read and written in SwipeSettings
        // under the key passed here.
        items.add(new SwitchSettingItem(2, getString(R.string.swipe_setting_switch), SwipeSettings.KEY_SWIPE, true));
        items.add(new SwitchSettingItem(3, getString(R.string.swipe_setting_left), SwipeSettings.KEY_LEFT, true));
        items.add(new SwitchSettingItem(3, getString(R.string.swipe_setting_right), SwipeSettings.KEY_RIGHT, true));
        items.add(new SwitchSettingItem(3, getString(R.string.swipe_setting_search), SwipeSettings.KEY_SEARCH_BAR, true));
        // SettingItem.handleClick runs this Runnable when the row is tapped.
        items.add(new SettingItem(0, getString(R.string.swipe_setting_favorites), new Runnable() {
            @Override
            public void run() {
                showFavorites();
            }
        }));
        items.add(new SettingItem(0, getString(R.string.swipe_setting_excluded), new Runnable() {
            @Override
            public void run() {
                showExcluded();
            }
        }));
        ListView list = new ListView(this);
        list.setAdapter(new SettingMenuAdapter(this, items, null));
        setContentView(list);
    }

    /** The launchable apps, this one left out. */
    private List<ResolveInfo> launchableApps() {
        // The MAIN/LAUNCHER query returns one ResolveInfo per launcher activity, so entries follow
        // activities rather than packages.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(launcher, 0)) {
            // Dropping this app's own package keeps it out of both pick lists.
            if (!info.activityInfo.packageName.equals(getPackageName())) {
                apps.add(info);
            }
        }
        return apps;
    }

    private void showFavorites() {
        // The click handler below edits this same list in place and passes it back to
        // setFavoritePackages, so it must be a list that accepts remove and add.
        final List<String> picked = SwipeSettings.getInstance().getFavoritePackages();
        final List<EditAppAdapter.AppItem> items = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : launchableApps()) {
            EditAppAdapter.AppItem item = new EditAppAdapter.AppItem(info.activityInfo.packageName,
                    String.valueOf(info.loadLabel(pm)));
            item.checked = picked.contains(item.packageName);
            items.add(item);
        }
        final EditAppAdapter adapter = new EditAppAdapter(this, items);
        showList(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EditAppAdapter.AppItem item = (EditAppAdapter.AppItem) adapter.getItem(position);
                // The row is flipped first so that toggle and the redraw both see the new state.
                item.checked = !item.checked;
                toggle(picked, item.packageName, item.checked);
                // The whole list is written on every tap, so closing the dialog needs no save
                // step.
                SwipeSettings.getInstance().setFavoritePackages(picked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showExcluded() {
        final List<String> excluded = SwipeSettings.getInstance().getExcludedPackages();
        final List<SilentAppAdapter.SilentAppItem> items = new ArrayList<>();
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : launchableApps()) {
            SilentAppAdapter.SilentAppItem item = new SilentAppAdapter.SilentAppItem(
                    info.activityInfo.packageName, String.valueOf(info.loadLabel(pm)));
            item.checked = excluded.contains(item.packageName);
            items.add(item);
        }
        final SilentAppAdapter adapter = new SilentAppAdapter(this, items);
        showList(adapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SilentAppAdapter.SilentAppItem item = (SilentAppAdapter.SilentAppItem) adapter.getItem(position);
                item.checked = !item.checked;
                toggle(excluded, item.packageName, item.checked);
                SwipeSettings.getInstance().setExcludedPackages(excluded);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removing first keeps a package from appearing twice. Adding "a" to ["a", "b"] gives ["b",
     * "a"], so a re-picked app moves to the end. Removing an absent package changes nothing.
     */
    private static void toggle(List<String> packages, String pkg, boolean add) {
        packages.remove(pkg);
        if (add) {
            packages.add(pkg);
        }
    }

    /**
     * The dialog has no buttons. Each tap already saves, so dismissing it by back or an outside
     * tap loses nothing.
     */
    private void showList(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        new AlertDialog.Builder(this).setView(list).show();
    }
}
