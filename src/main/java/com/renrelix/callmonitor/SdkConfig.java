/*
 * Holds the server base URLs and a client parameter string. The string is computed once, when the
 * class first initializes, from app, device, screen and language data. buildParams reads
 * RenreLixSdk.appContext, so if this class loads before RenreLixSdk.init, AppInfo receives a null
 * context.
 */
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
    /**
     * A null or empty value becomes an empty field. '%' is escaped as "%25", and '-' becomes '_'
     * so that a value cannot add an extra separator. For example, "a-b%" becomes "a_b%25".
     */
    protected static String encodeParam(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll("%", "%25").replaceAll("-", "_");
    }

    // Builds the dash-separated client parameter string and URL-encodes it.
    private static String buildParams() {
        StringBuilder builder = new StringBuilder();
        Context c = RenreLixSdk.appContext;
        builder.append(encodeParam(AppInfo.getAppKey(c)));
        builder.append("-");

        builder.append(DeviceInfo.getPlatform());
        builder.append("-");

        builder.append(encodeParam(AppInfo.getVersionName(c)));
        builder.append("-");
        builder.append(encodeParam(DeviceInfo.getInstance().getDeviceId()));
        builder.append("-");

        builder.append(encodeParam(DeviceInfo.getInstance().getModel()));
        builder.append("-");

        builder.append(SystemInfo.getScreenWidth());
        builder.append("-");
        builder.append(SystemInfo.getScreenHeight());
        builder.append("-");
        builder.append(encodeParam(SystemInfo.getOsVersion()));
        builder.append("-");

        // No dash precedes the suffix, so it joins the language field directly; "en" ends the
        // string as "enwhosdk".
        builder.append(encodeParam(DeviceInfo.getLanguage()));

        builder.append("whosdk");
        String param = "";
        // Encoding the whole string turns each earlier "%25" into "%2525". UTF-8 is a charset
        // every Java platform must support, so the fallback in the catch is not expected to run.
        try {
            param = URLEncoder.encode(builder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            param = builder.toString();
        }
        return param;
    }
}
