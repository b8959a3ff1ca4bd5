// Stand-in for the promoter SDK's silent-download record: an app's downloaded package file.
package com.dl.shell.reflux.silentdownload;

public class SilentDownloadAppInfo {
    public final String packageName;
    public final String apkPath;

    public SilentDownloadAppInfo(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    public boolean isDownloaded() {
        return apkPath != null && new java.io.File(apkPath).isFile();
    }
}
