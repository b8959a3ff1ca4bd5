// Stand-in for the promoter SDK's silent downloader: it downloads nothing, so it knows no app
// unless a test's own call adds one.
package com.dl.shell.reflux.silentdownload;

import java.util.HashMap;
import java.util.Map;

public class SilentDownloadManager {
    private static final SilentDownloadManager INSTANCE = new SilentDownloadManager();
    private final Map<String, SilentDownloadAppInfo> apps = new HashMap<>();

    public static SilentDownloadManager getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public synchronized void addForTest(SilentDownloadAppInfo info) {
        apps.put(info.packageName, info);
    }

    public synchronized SilentDownloadAppInfo getAppInfo(String packageName) {
        return apps.get(packageName);
    }
}
