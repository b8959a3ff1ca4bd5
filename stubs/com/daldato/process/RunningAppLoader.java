// Stand-in for the process library's running-app list: each package of the running app
// processes that ActivityManager reports, with its uid; null when none is reported.
package com.daldato.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RunningAppLoader {
    public static List<RunningAppInfo> getRunningApps(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        List<RunningAppInfo> apps = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    apps.add(new RunningAppInfo(process.uid, pkg));
                }
            }
        }
        return apps;
    }
}
