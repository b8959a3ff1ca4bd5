/*
 * Shows a four-column grid whose adapter is replaced on each refresh() by a FanMenuAdapter over
 * the subclass's loadItems(). A tap starts the item's intent when it has one, passes the item to
 * the callback from setItemClickListener, and then calls disableSwipe(true). appItems turns
 * package names into MenuItems for the subclasses.
 */
package com.daldato.lazyswipe.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daldato.lazyswipe.SwipeManager;
import com.daldato.lazyswipe.adapter.FanMenuAdapter;
import com.daldato.lazyswipe.menu.item.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the panel listing menu items through FanMenuAdapter. Tapping an item opens it and
 * closes the panel. Subclasses say which items they list.
 */
public abstract class DragCurveGridView extends GridView {
    private SwipeManager.ResultCallback itemClickListener;

    public DragCurveGridView(Context context) {
        super(context);
        setNumColumns(4);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = (MenuItem) parent.getItemAtPosition(position);
                Intent intent = item.getIntent();
                if (intent != null) {
                    // The flag is added to the item's own Intent, so it stays on that object for
                    // later taps. The view's context may not be an Activity, which makes the flag
                    // needed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                if (itemClickListener != null) {
                    itemClickListener.onResult(item);
                }
                // This runs even for an item without an intent, so any tap closes the panel.
                SwipeManager.getInstance().disableSwipe(true);
            }
        });
    }

    protected abstract List<MenuItem> loadItems();

    /** Lists the items again. */
    public void refresh() {
        // loadItems runs on the calling thread, and the grid is empty until the first refresh.
        setAdapter(new FanMenuAdapter(getContext(), loadItems()));
    }

    void setItemClickListener(SwipeManager.ResultCallback l) {
        itemClickListener = l;
    }

    /** Menu items for the installed apps among the packages, in their order. */
    protected List<MenuItem> appItems(List<String> packages, boolean fixed) {
        PackageManager pm = getContext().getPackageManager();
        List<MenuItem> items = new ArrayList<>();
        for (String pkg : packages) {
            Intent launch = pm.getLaunchIntentForPackage(pkg);
            // Packages with no launch intent are skipped, so the result can be shorter than the
            // input. ["a", "b"] with "b" not launchable gives only "a".
            if (launch == null) {
                continue;
            }
            try {
                // A package removed between the two lookups throws NameNotFoundException and is
                // skipped.
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                items.add(new MenuItem(pkg, pm.getApplicationLabel(info), pm.getApplicationIcon(info), launch, fixed));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile
            }
        }
        return items;
    }
}
