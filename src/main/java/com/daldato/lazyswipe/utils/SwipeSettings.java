/*
 * Wraps one SharedPreferences file in a process-wide singleton with typed getters, each with its
 * own default. Setters stage their values on one shared pending editor and then commit it. The
 * exception is setAdRequestCount, whose value waits for the next commit, either an explicit
 * commit() or the one inside any later setter. getInstance(Context) must run once before the
 * no-argument getInstance is used. Package lists are stored as comma-joined strings.
 */
package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The swipe panel's settings and counters, kept in SharedPreferences. The remote config that
 * ConfigLoader applies writes into the same store, under the same keys.
 */
public class SwipeSettings {
    public static final String PREFS = "du_swipe_settings";
    public static final String KEY_SWIPE = "swipe_enabled";
    public static final String KEY_LEFT = "left_trigger";
    public static final String KEY_RIGHT = "right_trigger";
    public static final String KEY_SEARCH_BAR = "search_bar";
    private static SwipeSettings instance;
    private final SharedPreferences prefs;
    /**
     * Null when nothing is staged; because one editor is shared across setters, a commit also
     * writes whatever an earlier call staged.
     */
    private SharedPreferences.Editor pending;

    private SwipeSettings(Context c) {
        prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SwipeSettings getInstance(Context c) {
        if (instance == null) {
            // Stores the application context's preferences, so the first caller's activity is not
            // kept.
            instance = new SwipeSettings(c.getApplicationContext());
        }
        return instance;
    }

    public static SwipeSettings getInstance() {
        // Returns null until getInstance(Context) has run once.
        return instance;
    }

    private SharedPreferences.Editor edit() {
        if (pending == null) {
            pending = prefs.edit();
        }
        return pending;
    }

    /** Writes the changes made since the last commit; every setter but setAdRequestCount commits. */
    public void commit() {
        if (pending != null) {
            // apply updates the in-memory values at once and writes the file in the background;
            // clearing pending makes the next setter start a fresh editor.
            pending.apply();
            pending = null;
        }
    }

    private void putInt(String key, int value) {
        edit().putInt(key, value);
        commit();
    }

    private void putLong(String key, long value) {
        edit().putLong(key, value);
        commit();
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
        commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public boolean isDefaultsApplied() {
        return prefs.getBoolean("defaults_applied", false);
    }

    public void setDefaultsApplied() {
        putBoolean("defaults_applied", true);
    }

    public void setTriggerArea(int area) {
        putInt("trigger_area", area);
    }

    public int getTriggerArea() {
        // Default 2; TriggerView makes strips 4 dp wide per step, so 8 dp.
        return prefs.getInt("trigger_area", 2);
    }

    public void setTriggerAlpha(int alpha) {
        putInt("trigger_alpha", alpha);
    }

    public int getTriggerAlpha() {
        // Default 255; TriggerView divides it by 8 to get the strip's alpha byte.
        return prefs.getInt("trigger_alpha", 255);
    }

    public void setFullScreenEnabled(boolean b) {
        putBoolean("full_screen", b);
    }

    public void setHomeOnlyEnabled(boolean b) {
        putBoolean("home_only", b);
    }

    public boolean isSwipeEnabled() {
        return prefs.getBoolean(KEY_SWIPE, true);
    }

    /** 1 keeps the swipe-dependent switches from being changed while they are disabled. */
    public int getSwitchState() {
        return prefs.getInt("switch_state", 0);
    }

    public int getFavoriteGuideCount() {
        return prefs.getInt("favorite_guide_count", 0);
    }

    public void setFavoriteGuideCount(int n) {
        putInt("favorite_guide_count", n);
    }

    public int getFavoriteGuideState() {
        return prefs.getInt("favorite_guide_state", 0);
    }

    /** 0xff turns the float-point guide off. */
    public int getGuideFlag() {
        // Default 0, which is not the off value 0xff.
        return prefs.getInt("guide_flag", 0);
    }

    public int getLongPressGuideCount() {
        return prefs.getInt("long_press_guide_count", 0);
    }

    public void setLongPressGuideCount(int n) {
        putInt("long_press_guide_count", n);
    }

    public long getLastAdColumnTime() {
        // 0 when no ad column time has been stored.
        return prefs.getLong("last_ad_column_time", 0);
    }

    public void setLastAdColumnTime(long t) {
        putLong("last_ad_column_time", t);
    }

    public boolean isAdColumnEnabled() {
        return prefs.getBoolean("ad_column", true);
    }

    public boolean isSearchBarEnabled() {
        return prefs.getBoolean(KEY_SEARCH_BAR, true);
    }

    public boolean isSearchAdEnabled() {
        return prefs.getBoolean("search_ad", true);
    }

    public List<String> getFavoritePackages() {
        // Returns a new mutable list on each call; changing it does not change the stored value
        // until setFavoritePackages is called.
        return getList("favorite_packages");
    }

    public void setFavoritePackages(List<String> packages) {
        setList("favorite_packages", packages);
    }

    /** The apps over which the panel stays closed. */
    public List<String> getExcludedPackages() {
        return getList("excluded_packages");
    }

    public void setExcludedPackages(List<String> packages) {
        setList("excluded_packages", packages);
    }

    private List<String> getList(String key) {
        // A missing key reads as the empty string and gives an empty list.
        String value = prefs.getString(key, "");
        // "com.a,com.b" gives [com.a, com.b]; String.split drops trailing empty strings, so
        // "com.a," gives just [com.a].
        return TextUtils.isEmpty(value) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    private void setList(String key, List<String> values) {
        // An empty list is stored as the empty string, which getList reads back as an empty list;
        // a value that contains a comma is split into two on reading.
        edit().putString(key, TextUtils.join(",", values));
        commit();
    }

    /**
     * 0 opens the panel only over full-screen apps, 1 everywhere but over full screen, and 2,
     * the default, everywhere.
     */
    public int getSwipeMode() {
        return prefs.getInt("swipe_mode", 2);
    }

    public boolean isLeftTriggerEnabled() {
        return prefs.getBoolean(KEY_LEFT, true);
    }

    public boolean isRightTriggerEnabled() {
        return prefs.getBoolean(KEY_RIGHT, true);
    }

    /** 1 and 2 hide the trigger strips over full-screen apps. */
    public int getTriggerMode() {
        return prefs.getInt("trigger_mode", 1);
    }

    public int getAdRequestCount() {
        // Reads the stored preferences, so a value staged by setAdRequestCount shows up here only
        // after commit() has run.
        return prefs.getInt("ad_request_count", 0);
    }

    /** Kept until commit(). */
    public void setAdRequestCount(int n) {
        edit().putInt("ad_request_count", n);
    }

    /** The ads shown in the current period; getAdShownToday reads the same count. */
    public int getAdDisplayCount() {
        return prefs.getInt("ad_display_count", 0);
    }

    public void setAdDisplayCount(int n) {
        putInt("ad_display_count", n);
    }

    public int getAdShownToday() {
        return getAdDisplayCount();
    }

    public int getAdDailyLimit() {
        // Defaults to 5 ads per period.
        return prefs.getInt("ad_daily_limit", 5);
    }

    public boolean isAdAllowed() {
        return prefs.getBoolean("ad_allowed", true);
    }

    public long getAdPeriodStart() {
        return prefs.getLong("ad_period_start", 0);
    }

    public void setAdPeriodStart(long t) {
        putLong("ad_period_start", t);
    }

    /** A new 24-hour period starts with no ads requested or shown. */
    public void resetAdPeriod() {
        // Both counters are reset in one commit, which replaces any staged request count with 0.
        // The period start is not changed; setAdPeriodStart records it.
        edit().putInt("ad_request_count", 0).putInt("ad_display_count", 0);
        commit();
    }

    public String getColumnAdIconUrl() {
        // Null, not empty, when no URL is stored.
        return prefs.getString("column_ad_icon_url", null);
    }

    public String getColumnAdLinkUrl() {
        return prefs.getString("column_ad_link_url", null);
    }

    public boolean isColumnAdEnabled() {
        // Off unless a stored value turns it on.
        return prefs.getBoolean("column_ad", false);
    }

    public int getColumnAdMinVersion() {
        return prefs.getInt("column_ad_min_version", 0);
    }

    /** 0 means no upper bound. */
    public int getColumnAdMaxVersion() {
        return prefs.getInt("column_ad_max_version", 0);
    }

    public long getColumnAdId() {
        return prefs.getLong("column_ad_id", 0);
    }

    public long getShownColumnAdId() {
        // Defaults to 0, the same value getColumnAdId returns when neither id has been stored.
        return prefs.getLong("shown_column_ad_id", 0);
    }

    public long getColumnAdStartTime() {
        return prefs.getLong("column_ad_start_time", 0);
    }

    public long getColumnAdEndTime() {
        return prefs.getLong("column_ad_end_time", 0);
    }
}
