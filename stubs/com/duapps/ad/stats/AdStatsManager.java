// Stand-in for the ad SDK's stats reporter: each event is logged and nothing else changes.
package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.LogHelper;

public class AdStatsManager {
    private static final String TAG = "AdStatsManager";
    private static AdStatsManager instance;

    public static synchronized AdStatsManager getInstance(Context c) {
        if (instance == null) {
            instance = new AdStatsManager();
        }
        return instance;
    }

    private void log(String event) {
        LogHelper.d(TAG, event);
    }

    public void init() {
        log("init");
    }

    public void reportSuggestionCount(int count) {
        log("suggestionCount " + count);
    }

    public void reportSearchEngine(String engineId) {
        log("searchEngine " + engineId);
    }

    public void reportSearchBarClick() {
        log("searchBarClick");
    }

    public void reportRecordsClear() {
        log("recordsClear");
    }

    public void reportRecordDelete() {
        log("recordDelete");
    }

    public void reportRecordClick() {
        log("recordClick");
    }

    public void reportSuggestionClick() {
        log("suggestionClick");
    }

    public void reportRecordsShow() {
        log("recordsShow");
    }

    public void reportLoadResult(String source, String result, long elapsedMs) {
        log("loadResult " + source + " " + result + " " + elapsedMs);
    }

    public void onSearchBuzzShown() {
        log("searchBuzzShown");
    }

    public void onNativeAdRequest() {
        log("nativeAdRequest");
    }

    public void onSearchBuzzRequest() {
        log("searchBuzzRequest");
    }

    public void onSearchBuzzClick() {
        log("searchBuzzClick");
    }

    public void onLoadFailedShown() {
        log("loadFailedShown");
    }

    public void onReloadClick() {
        log("reloadClick");
    }

    public void reportAdShow() {
        log("adShow");
    }

    public void reportAdClick() {
        log("adClick");
    }
}
