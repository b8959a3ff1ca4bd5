/*
 * Gathers package names from each running process's pkgList in the order ActivityManager returns
 * them, dropping this app and any repeats. It then lists those with a launch intent as fixed
 * items.
 */
package com.daldato.lazyswipe.ui;

import android.app.ActivityManager;
import android.content.Context;

import com.daldato.lazyswipe.menu.item.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** The apps that ran recently: the running app processes, this app left out. */
public class RecentCurveGridView extends DragCurveGridView {
    public RecentCurveGridView(Context context) {
        super(context);
    }

    @Override
    protected List<MenuItem> loadItems() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<String> packages = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which leaves the grid empty.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pkgList == null) {
                    continue;
                }
                for (String pkg : info.pkgList) {
                    // contains keeps only the first sighting of a package shared by several
                    // processes.
                    if (!pkg.equals(getContext().getPackageName()) && !packages.contains(pkg)) {
                        packages.add(pkg);
                    }
                }
            }
        }
        // Passing fixed as true marks recent items so they cannot be deleted from the grid.
        return appItems(packages, true);
    }
}
