/*
 * Helpers for scenes: opening a store page, checking connectivity, and reading and rewriting the
 * JSON list of other apps' scene priorities. The list is stored under "priority_list" in the same
 * "scenery_prefs" file that ScenePrefs uses, as an array of objects with pkg, priority and time
 * fields. getPriorityList parses it into PriorityInfo objects. refreshPriorityList writes the
 * whole list back after marking uninstalled apps invalid.
 */
package com.dl.shell.scenerydispatcher.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SceneUtils {
    private static final String PRIORITY_LIST = "priority_list";

    /** Opens the app's store page, tagged with the scene. */
    public static void openDownloadPage(Context c, String packageName, String scene, String variant) {
        // The referrer value is itself a query string, so it is encoded as one parameter; for
        // example, scene s and variant v give referrer=scene%3Ds%26variant%3Dv.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName
                + "&referrer=" + Uri.encode("scene=" + scene + "&variant=" + variant)));
        // Starting an activity from a context that is not an activity fails without NEW_TASK, and
        // the caller may pass any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without an app that handles market: links, no page opens and only a log line is
            // written.
            SceneLogger.info("ShellScene", "no store app: " + e.getMessage());
        }
    }

    public static boolean isNetworkAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The other apps' scene priorities last stored; empty when none are known. */
    public static List<PriorityInfo> getPriorityList(Context c) {
        List<PriorityInfo> list = new ArrayList<>();
        // An unset key yields "[]", so the result is an empty list.
        String json = c.getSharedPreferences("scenery_prefs", Context.MODE_PRIVATE).getString(PRIORITY_LIST, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                PriorityInfo info = new PriorityInfo();
                info.packageName = item.optString("pkg");
                // A missing priority defaults to Integer.MAX_VALUE, the invalid value, and a
                // missing time defaults to 0.
                info.priority = item.optInt("priority", Integer.MAX_VALUE);
                info.priorityTime = item.optLong("time");
                list.add(info);
            }
        } catch (JSONException e) {
            // A malformed entry ends parsing, but the entries already read are still returned.
            SceneLogger.info("ShellScene", "bad priority list: " + e.getMessage());
        }
        return list;
    }

    /** Marks the entries of apps that are no longer installed invalid, and stores the list. */
    public static void refreshPriorityList(Context c, List<PriorityInfo> list) {
        JSONArray array = new JSONArray();
        for (PriorityInfo info : list) {
            if (!ScenePrefs.isAppInstalled(c, info.packageName, null)) {
                // The entry is changed in place, so the caller's list also sees the invalid
                // priority.
                info.priority = Integer.MAX_VALUE;
            }
            try {
                array.put(new JSONObject().put("pkg", info.packageName)
                        .put("priority", info.priority).put("time", info.priorityTime));
            } catch (JSONException e) {
                SceneLogger.info("ShellScene", e.getMessage());
            }
        }
        // The new array replaces the stored list, so only the entries passed in remain.
        c.getSharedPreferences("scenery_prefs", Context.MODE_PRIVATE).edit()
                .putString(PRIORITY_LIST, array.toString()).apply();
    }
}
