package com.renrelix.callmonitor.util;

import android.os.Build;
import android.provider.Settings;

import com.renrelix.callmonitor.RenreLixSdk;

import java.util.Locale;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getDeviceId() {
        if (RenreLixSdk.appContext == null) {
            return "";
        }
        return Settings.Secure.getString(RenreLixSdk.appContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getModel() {
        return Build.MODEL;
    }
}
