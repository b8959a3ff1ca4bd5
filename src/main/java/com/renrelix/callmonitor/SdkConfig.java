package com.renrelix.callmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.renrelix.callmonitor.util.AppInfo;
import com.renrelix.callmonitor.util.DeviceInfo;
import com.renrelix.callmonitor.util.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SdkConfig {

    public static String serverUrl = "http://api.example";

    public static String devServerUrl = "http://dev.example:8098";

    public static final String encodedParams;
    static {
        encodedParams = buildParams();
    }
    protected static String encodeParam(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll("%", "%25").replaceAll("-", "_");
    }

    // Builds the dash-separated client parameter string and URL-encodes it.
    private static  String buildParams() {
        StringBuilder sbMakeUp = new StringBuilder();
        Context c = RenreLixSdk.appContext;
        sbMakeUp.append(encodeParam(AppInfo.getAppKey(c)));
        sbMakeUp.append("-");

        sbMakeUp.append(DeviceInfo.getPlatform());
        sbMakeUp.append("-");

        sbMakeUp.append(encodeParam(AppInfo.getVersionName(c)));
        sbMakeUp.append("-");
        sbMakeUp.append(encodeParam(DeviceInfo.getInstance().getDeviceId()));
        sbMakeUp.append("-");

        sbMakeUp.append(encodeParam(DeviceInfo.getInstance().getModel()));
        sbMakeUp.append("-");

        sbMakeUp.append(SystemInfo.getScreenWidth());
        sbMakeUp.append("-");
        sbMakeUp.append(SystemInfo.getScreenHeight());
        sbMakeUp.append("-");
        sbMakeUp.append(encodeParam(SystemInfo.getOsVersion()));
        sbMakeUp.append("-");

        sbMakeUp.append(encodeParam(DeviceInfo.getLanguage()));

        sbMakeUp.append("whosdk");
        String param = "";
        try {
            param = URLEncoder.encode(sbMakeUp.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            param = sbMakeUp.toString();
        }
        return param;
    }
}
