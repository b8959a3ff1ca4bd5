// Stand-in for the promoter SDK's helper: the intent that installs a downloaded package file.
package com.dl.shell.reflux.utils;

import android.content.Intent;
import android.net.Uri;

import com.dl.shell.reflux.silentdownload.SilentDownloadAppInfo;

import java.io.File;

public class SceneHelper {
    public static Intent getInstallIntent(SilentDownloadAppInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(info.apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
