/*
 * Keeps remote settings for several features in one private preferences file and exposes them
 * through typed getters. Each config slot has two steps. A register step subscribes the shared
 * dataListener to DataPipe, and a fetch step reads the body DataPipe already holds. Both steps end
 * in the same apply method for that slot. Apply methods parse the body as JSON, stage every value
 * on one editor and only then call apply, so a body that fails to parse writes nothing. Getters
 * return built-in defaults until a body has been applied, and many of them keep separate values
 * for organic and other users.
 */
package com.nortalin.cpucooler.cooldown;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortalin.cpucooler.cooldown.cpuguard.CpuGuardManager;
import com.nortalin.cpucooler.cooldown.landingpage.LPNotifyManager;
import com.nortalin.cpucooler.cooldown.lockscreen.RecommendPrefs;
import com.daldato.library.notify.DataPipe;
import com.daldato.outerads.AdManager;
import com.lockscreen.sdk.LockScreenSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCallbackManager {
    private static final String FILE_NAME = "data_callback";

    /**
     * Cached by getPrefs and shared by every getter, setter and apply method below.
     */
    private static SharedPreferences prefs;

    /**
     * Creates the preferences object on first use from PhoneCoolerApp.instance, so the app
     * instance must be set before any method here runs; later calls reuse the cached object.
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PhoneCoolerApp.instance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Subscribes the one shared listener to every handled slot, so later DataPipe changes reach
     * the matching apply method. CpuGuardManager registers its own pipe first.
     */
    public static void registerCallbacks() {
        CpuGuardManager.getInstance().registerDataPipe();
        registerCpuGuard();
        registerLockScreen();
        registerNotifyAd();
        registerFullScreen();
        registerFrontLp();
        registerDefSwitch();
        registerExitGuide();
        registerSingleCardPage();
        registerSplash();
        registerScheduleLp();
    }

    /**
     * Replays the bodies DataPipe already holds through the same apply methods, so settings are
     * current without waiting for a change event. The slot order matches registerCallbacks.
     */
    public static void fetchCachedConfigs() {
        CpuGuardManager.getInstance().loadDataPipe();
        fetchCpuGuard();
        fetchLockScreen();
        fetchNotifyAd();
        fetchFullScreen();
        fetchFrontLp();
        fetchDefSwitch();
        fetchExitGuide();
        fetchSingleCardPage();
        fetchSplash();
        fetchScheduleLp();
    }

    /**
     * Preference keys for the lock screen default flags, one for other users and one for organic
     * users.
     */
    private static final String DEF_SWITCH = "def_switch";
    private static final String DEF_ORG_SWITCH = "def_org_switch";

    private static void registerDefSwitch() {
        DataPipe.register(AdPlacementIds.lockScreenDefaultSlot, dataListener);
    }

    private static void fetchDefSwitch() {
        String body = DataPipe.getData(AdPlacementIds.lockScreenDefaultSlot);
        Logger.d("IDataCallbackManager", "lock screen def switch body === %s", body);
        applyDefSwitch(body);
    }

    /**
     * Both flags are always rewritten, and a missing JSON key stores false. The lock screen is
     * only ever turned on here, never off.
     */
    private static void applyDefSwitch(String body) {
        if (!TextUtils.isEmpty(body)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            try {
                JSONObject json = new JSONObject(body);
                boolean switchOn = json.optBoolean("switch");
                editor.putBoolean(DEF_SWITCH, switchOn);
                boolean orgSwitchOn = json.optBoolean("org_switch");
                editor.putBoolean(DEF_ORG_SWITCH, orgSwitchOn);
                editor.apply();

                LockScreenSettings lockScreenSettings = LockScreenSettings.getInstance(PhoneCoolerApp.instance);
                // Only the flag for the user's own group counts. For example, an organic user with
                // org_switch true and switch false gets the lock screen enabled, while a
                // non-organic user with the same body does not.
                if (!lockScreenSettings.isEnabled() && (GlobalConfig.isOrganicUser() ? orgSwitchOn : switchOn)) {
                    lockScreenSettings.enable();
                }
            } catch (JSONException e) {
                Logger.e("IDataCallbackManager", e);
            }
        }
    }

    /**
     * Both keys read false until applyDefSwitch has stored a body.
     */
    public static boolean isDefSwitchOn(boolean isOrgUser) {
        // Build flavor check; "nortalin" never equals "instacooler", so the second branch applies.
        return "nortalin".equals("instacooler") ?
                (isOrgUser ? getPrefs().getBoolean(DEF_ORG_SWITCH, false) : getPrefs().getBoolean(DEF_SWITCH, true)) :
                (isOrgUser ? getPrefs().getBoolean(DEF_ORG_SWITCH, false) : getPrefs().getBoolean(DEF_SWITCH, false));
    }

    /**
     * One listener serves every registered slot and routes each change to the matching apply
     * method by comparing the slot id.
     */
    static DataPipe.Listener dataListener;

    static {
        dataListener = new DataPipe.Listener() {
            @Override
            public void onDataChanged(String slot, String body) {
                // A null slot, or a slot that matches none of the branches, is ignored with
                // nothing written.
                if (slot != null) {
                    if (AdPlacementIds.cpuGuardSlot.equals(slot)) {
                        Logger.d("IDataCallbackManager", "CpuGuard_notification === %s", body);
                        applyCpuGuard(body);
                    } else if (AdPlacementIds.lockScreenRecommendSlot.equals(slot)) {
                        RecommendPrefs.applyConfig(body);
                    } else if (AdPlacementIds.notifyAdSlot.equals(slot)) {
                        applyNotifyAd(body);
                    } else if (AdPlacementIds.fullScreenAdSlot.equals(slot)) {
                        applyFullScreen(body);
                    } else if (AdPlacementIds.frontLandingPageSlot.equals(slot)) {
                        applyFrontLp(body);
                    } else if (AdPlacementIds.lockScreenDefaultSlot.equals(slot)) {
                        applyDefSwitch(body);
                    } else if (AdPlacementIds.exitGuideSlot.equals(slot)) {
                        applyExitGuide(body);
                    } else if (AdPlacementIds.singleResultPageSlot.equals(slot)) {
                        applySingleCardPage(body);
                    } else if (AdPlacementIds.splashSlot.equals(slot)) {
                        applySplash(body);
                    } else if ("0".equals(slot)) {
                        applyScheduleLp(body);
                    }
                }
            }
        };
    }

    private static void registerFullScreen() {
        DataPipe.register(AdPlacementIds.fullScreenAdSlot, dataListener);
    }

    private static void fetchFullScreen() {
        String body = DataPipe.getData(AdPlacementIds.fullScreenAdSlot);
        Logger.d("IDataCallbackManager", "full screen ad body === %s", body);
        applyFullScreen(body);
    }

    private static void registerNotifyAd() {
        DataPipe.register(AdPlacementIds.notifyAdSlot, dataListener);
    }

    private static void fetchNotifyAd() {
        String body = DataPipe.getData(AdPlacementIds.notifyAdSlot);
        Logger.d("IDataCallbackManager", "notiry ad body === %s", body);
        applyNotifyAd(body);
    }

    /**
     * Full-screen ad keys. Each setting has a plain and an "org_" variant, which getFc* pick
     * between by user type.
     */
    private static final String FC_SWITCH = "fc_switch";
    private static final String FC_ORG_SWITCH = "fc_org_switch";
    private static final String FC_SHOW_LIMIT = "fc_show_limit";
    private static final String FC_ORG_SHOW_LIMIT = "fc_org_show_limit";
    private static final String FC_PRO_TIME = "fc_pro_time";
    private static final String FC_ORG_PRO_TIME = "fc_org_pro_time";
    private static final String FC_INTERVAL_TIME = "fc_interval_time";
    private static final String FC_ORG_INTERVAL_TIME = "fc_org_interval_time";

    /**
     * The two switches are always overwritten, and a missing key becomes false. Each integer is
     * written only when present and non-negative, so an absent field keeps the previously stored
     * value.
     */
    private static void applyFullScreen(String body) {
        if (!TextUtils.isEmpty(body)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            try {
                JSONObject json = new JSONObject(body);
                editor.putBoolean(FC_SWITCH, json.optBoolean("switch"));
                editor.putBoolean(FC_ORG_SWITCH, json.optBoolean("org_switch"));
                // optInt returns the -1 sentinel when the key is absent, so the value is dropped.
                // For example, {"show_limit":3} stores 3, while {} leaves FC_SHOW_LIMIT as it was.
                int intValue = json.optInt("show_limit", -1);
                if (intValue >= 0) {
                    editor.putInt(FC_SHOW_LIMIT, intValue);
                }
                intValue = json.optInt("org_show_limit", -1);
                if (intValue >= 0) {
                    editor.putInt(FC_ORG_SHOW_LIMIT, intValue);
                }
                intValue = json.optInt("protect_time", -1);
                if (intValue >= 0) {
                    editor.putInt(FC_PRO_TIME, intValue);
                }
                intValue = json.optInt("org_protect_time", -1);
                if (intValue >= 0) {
                    editor.putInt(FC_ORG_PRO_TIME, intValue);
                }
                intValue = json.optInt("interval_time", -1);
                if (intValue >= 0) {
                    editor.putInt(FC_INTERVAL_TIME, intValue);
                }

                intValue = json.optInt("org_interval_time", -1);
                if (intValue >= 0) {
                    editor.putInt(FC_ORG_INTERVAL_TIME, intValue);
                }
                editor.apply();
            } catch (JSONException e) {
                Logger.e("IDataCallbackManager", e);
            }
        }
    }

    /**
     * Follows the same scheme as applyFullScreen: the three switches are always rewritten and the
     * six integers only when they are present and non-negative.
     */
    private static void applyNotifyAd(String body) {
        if (!TextUtils.isEmpty(body)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            try {
                JSONObject json = new JSONObject(body);

                editor.putBoolean(NOTIFY_AD_SWITCH, json.optBoolean("switch"));
                editor.putBoolean(NOTIFY_AD_ORG_SWITCH, json.optBoolean("org_switch"));
                // The big-ad switch has a single value with no organic variant.
                editor.putBoolean(NOTIFY_BIG_AD_SWITCH, json.optBoolean("big_ad_switch"));

                int intValue = json.optInt("show_limit", -1);
                if (intValue >= 0) {
                    editor.putInt(NOTIFY_AD_SHOW_LIMIT, intValue);
                }
                intValue = json.optInt("org_show_limit", -1);
                if (intValue >= 0) {
                    editor.putInt(NOTIFY_AD_ORG_SHOW_LIMIT, intValue);
                }
                intValue = json.optInt("protect_time", -1);
                if (intValue >= 0) {
                    editor.putInt(NOTIFY_AD_PRO_TIME, intValue);
                }

                intValue = json.optInt("org_protect_time", -1);
                if (intValue >= 0) {
                    editor.putInt(NOTIFY_AD_ORG_PRO_TIME, intValue);
                }
                intValue = json.optInt("interval_time", -1);
                if (intValue >= 0) {
                    editor.putInt(NOTIFY_AD_INTERVAL_TIME, intValue);
                }
                intValue = json.optInt("org_interval_time", -1);
                if (intValue >= 0) {
                    editor.putInt(NOTIFY_AD_ORG_INTERVAL_TIME, intValue);
                }
                editor.apply();
            } catch (JSONException e) {
                Logger.e("IDataCallbackManager", e);
            }
        }
    }

    private static void registerCpuGuard() {
        DataPipe.register(AdPlacementIds.cpuGuardSlot, dataListener);
    }

    private static void fetchCpuGuard() {
        String body = DataPipe.getData(AdPlacementIds.cpuGuardSlot);
        Logger.d("IDataCallbackManager", "CpuGuard_notification_isNewType === %s", body);
        applyCpuGuard(body);
    }

    private static void registerLockScreen() {
        DataPipe.register(AdPlacementIds.lockScreenRecommendSlot, dataListener);
    }

    private static void fetchLockScreen() {
        RecommendPrefs.applyConfig(DataPipe.getData(AdPlacementIds.lockScreenRecommendSlot));
    }

    /**
     * Every field is written on each call, and a missing key falls back to the same default its
     * getter uses. So a body without interval_time resets that key to 6 rather than keeping an
     * older value.
     */
    private static void applyCpuGuard(String body) {
        if (!TextUtils.isEmpty(body)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            try {
                JSONObject json = new JSONObject(body);
                // These keys carry no prefix. Any new key added to this preferences file must not
                // reuse these names.
                editor.putInt("interval_time", json.optInt("interval_time", 6));
                editor.putInt("cancel_time", json.optInt("cancel_time", 20));
                editor.putInt("show_count", json.optInt("show_count", 4));
                editor.putInt("new_user_interval_time", json.optInt("new_user_interval_time", 8));
                editor.apply();
            } catch (JSONException e) {
                Logger.e("IDataCallbackManager", e);
            }
        }
    }

    /**
     * Each of these four getters uses the same default as applyCpuGuard, so the result is the same
     * whether or not a body has been applied.
     */
    public static int getIntervalTime() {
        return getPrefs().getInt("interval_time", 6);
    }

    public static int getCancelTime() {
        return getPrefs().getInt("cancel_time", 20);
    }

    public static int getNewUserIntervalTime() {
        return getPrefs().getInt("new_user_interval_time", 8);
    }

    public static int getShowCount() {
        return getPrefs().getInt("show_count", 4);
    }

    /**
     * The show counter and the show timestamps below are not touched by any apply method; callers
     * maintain them through the setters.
     */
    public static int getCpuNotifiShowCount() {
        return getPrefs().getInt("cpu_notifi_show_count", 0);
    }

    public static void setCpuNotifiShowCount(int num) {
        getPrefs().edit().putInt("cpu_notifi_show_count", num).apply();
    }

    private static final String NOTIFY_AD_SWITCH = "notify_ad_switch";
    private static final String NOTIFY_AD_ORG_SWITCH = "notify_ad_org_switch";
    private static final String NOTIFY_BIG_AD_SWITCH = "notify_big_ad_switch";
    private static final String NOTIFY_AD_PRO_TIME = "notify_ad_pro_time";
    private static final String NOTIFY_AD_ORG_PRO_TIME = "notify_ad_org_pro_time";
    private static final String NOTIFY_AD_SHOW_LIMIT = "notify_ad_show_limit";
    private static final String NOTIFY_AD_ORG_SHOW_LIMIT = "notify_ad_org_show_limit";
    private static final String NOTIFY_AD_INTERVAL_TIME = "notify_ad_interval_time";
    private static final String NOTIFY_AD_ORG_INTERVAL_TIME = "notify_ad_org_interval_time";

    /**
     * Returns 0 until setCpuNotifiLastShowTime has been called.
     */
    public static long getCpuNotifiLastShowTime() {
        return getPrefs().getLong("cpu_notifi_last_show_time", 0);
    }

    public static void setCpuNotifiLastShowTime(long time) {
        getPrefs().edit().putLong("cpu_notifi_last_show_time", time).apply();
    }

    public static long getCpuNotifiFirstShow() {
        return getPrefs().getLong("cpu_notifi_first_show", 0);
    }

    public static void setCpuNotifiFirstShow(long time) {
        getPrefs().edit().putLong("cpu_notifi_first_show", time).apply();
    }

    public static boolean getNotifyAdSwitch(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getBoolean(NOTIFY_AD_ORG_SWITCH, false) : getPrefs().getBoolean(NOTIFY_AD_SWITCH, false);
    }

    public static boolean getNotifyBigAdSwitch() {
        return getPrefs().getBoolean(NOTIFY_BIG_AD_SWITCH, false);
    }

    /**
     * Defaults differ by group when nothing is stored: 24 for organic users and 2 for others.
     */
    public static int getNotifyAdProTime(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getInt(NOTIFY_AD_ORG_PRO_TIME, 24) : getPrefs().getInt(NOTIFY_AD_PRO_TIME, 2);
    }

    public static int getNotifyAdShowLimit(boolean isOrgUser) {
        // For non-organic users with nothing stored, the default depends on
        // AppUtils.isOnlineBuild(): 4 when it is true and 6 otherwise. A stored value always wins
        // over either default.
        return isOrgUser ? getPrefs().getInt(NOTIFY_AD_ORG_SHOW_LIMIT, 0) :
                getPrefs().getInt(NOTIFY_AD_SHOW_LIMIT, AppUtils.isOnlineBuild() ? 4 : 6);
    }

    public static int getNotifyAdIntervalTime(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getInt(NOTIFY_AD_ORG_INTERVAL_TIME, 6) :
                getPrefs().getInt(NOTIFY_AD_INTERVAL_TIME, AppUtils.isOnlineBuild() ? 6 : 1);
    }

    public static boolean getFcSwitch(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getBoolean(FC_ORG_SWITCH, false) : getPrefs().getBoolean(FC_SWITCH, false);
    }

    public static int getFcProTime(boolean isOrgUser) {
        // The non-organic default is 24 when AppUtils.isOnlineBuild() is true and 6 otherwise.
        return isOrgUser ? getPrefs().getInt(FC_ORG_PRO_TIME, 24) :
                getPrefs().getInt(FC_PRO_TIME, AppUtils.isOnlineBuild() ? 24 : 6);
    }

    public static int getFcShowLimit(boolean isOrgUser) {
        // The non-organic default is 0 when AppUtils.isOnlineBuild() is true and 6 otherwise.
        return isOrgUser ? getPrefs().getInt(FC_ORG_SHOW_LIMIT, 0) :
                getPrefs().getInt(FC_SHOW_LIMIT, AppUtils.isOnlineBuild() ? 0 : 6);
    }

    public static int getFcIntervalTime(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getInt(FC_ORG_INTERVAL_TIME, 6) :
                getPrefs().getInt(FC_INTERVAL_TIME, AppUtils.isOnlineBuild() ? 6 : 2);
    }

    private static final String FRONT_SWITCH = "front_switch";
    private static final String FRONT_INTERVAL = "front_interval";
    private static final String FRONT_THRESHOLD = "front_threshold";

    public static void registerFrontLp() {
        DataPipe.register(AdPlacementIds.frontLandingPageSlot, dataListener);
    }

    /**
     * The switch is always rewritten. The two integers go through putOptionalInt, which stores
     * them under their JSON names; those names equal FRONT_INTERVAL and FRONT_THRESHOLD, and that
     * is how the getters find them.
     */
    private static void applyFrontLp(String body) {
        if (!TextUtils.isEmpty(body)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            try {
                JSONObject json = new JSONObject(body);
                boolean switchOn = json.optBoolean("front_switch", false);
                editor.putBoolean(FRONT_SWITCH, switchOn);
                putOptionalInt(json, "front_interval", editor);
                putOptionalInt(json, "front_threshold", editor);
                editor.apply();
            } catch (JSONException e) {
                Logger.e("IDataCallbackManager", e);
            }
        }
    }

    private static void fetchFrontLp() {
        String body = DataPipe.getData(AdPlacementIds.frontLandingPageSlot);
        Logger.d("IDataCallbackManager", "getDataPipe FRONT_LP_CONFIG == %s ", body);
        applyFrontLp(body);
    }

    public static boolean getFrontSwitch() {
        return getPrefs().getBoolean(FRONT_SWITCH, false);
    }

    /**
     * Defaults to 12 when no front_interval has been stored.
     */
    public static int getFrontInterval() {
        return getPrefs().getInt(FRONT_INTERVAL, 12);
    }

    public static int getFrontThreshold() {
        return getPrefs().getInt(FRONT_THRESHOLD, 70);
    }

    private static final String EG_SWITCH = "eg_switch";
    private static final String EG_SWITCH_ORG = "eg_switch_org";
    private static final String EG_PROTECT_TIME = "eg_protect_time";
    private static final String EG_PROTECT_TIME_ORG = "eg_protect_time_org";
    private static final String EG_LIMIT = "eg_limit";
    private static final String EG_LIMIT_ORG = "eg_limit_org";
    private static final String EG_CLOSE_SWITCH = "eg_close_switch";

    public static void registerExitGuide() {
        DataPipe.register(AdPlacementIds.exitGuideSlot, dataListener);
    }

    /**
     * The three switches are always rewritten, and a missing key stores false. The four integers
     * are stored under their JSON names, which must stay equal to the EG_* constants for the
     * getters to read them.
     */
    private static void applyExitGuide(String body) {
        if (!TextUtils.isEmpty(body)) {
            SharedPreferences.Editor editor = getPrefs().edit();
            try {
                JSONObject json = new JSONObject(body);
                editor.putBoolean(EG_SWITCH, json.optBoolean("eg_switch"));
                editor.putBoolean(EG_SWITCH_ORG, json.optBoolean("eg_switch_org"));
                editor.putBoolean(EG_CLOSE_SWITCH, json.optBoolean("eg_close_switch"));
                putOptionalInt(json, "eg_limit", editor);
                putOptionalInt(json, "eg_limit_org", editor);
                putOptionalInt(json, "eg_protect_time", editor);
                putOptionalInt(json, "eg_protect_time_org", editor);
                editor.apply();
            } catch (JSONException e) {
                Logger.e("IDataCallbackManager", e);
            }
        }
    }

    private static void fetchExitGuide() {
        String body = DataPipe.getData(AdPlacementIds.exitGuideSlot);
        Logger.d("IDataCallbackManager", "getDataPipe exit guide lc == %s ", body);
        applyExitGuide(body);
    }

    public static boolean getEgSwitch(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getBoolean(EG_SWITCH_ORG, false) : getPrefs().getBoolean(EG_SWITCH, false);
    }

    /**
     * Defaults differ by group when nothing is stored: 24 for organic users and 0 for others.
     */
    public static int getEgProtectTime(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getInt(EG_PROTECT_TIME_ORG, 24) : getPrefs().getInt(EG_PROTECT_TIME, 0);
    }

    public static int getEgLimit(boolean isOrgUser) {
        return isOrgUser ? getPrefs().getInt(EG_LIMIT_ORG, 0) : getPrefs().getInt(EG_LIMIT, 4);
    }

    public static boolean getEgCloseSwitch() {
        return getPrefs().getBoolean(EG_CLOSE_SWITCH, false);
    }

    /**
     * Stores the value under the JSON key itself, and only when it is present and non-negative. An
     * absent key yields -1 and is skipped, which leaves any earlier value in place.
     */
    private static void putOptionalInt(JSONObject json, String key, SharedPreferences.Editor editor) {
        int val = json.optInt(key, -1);
        if (val >= 0) {
            editor.putInt(key, val);
        }
    }

    private static final String SRP_SWITCH = "srp_switch";
    private static final String CT_SHOW_LIMIT = "ct_show_limit";

    public static void registerSingleCardPage() {
        DataPipe.register(AdPlacementIds.singleResultPageSlot, dataListener);
    }

    private static void applySingleCardPage(String body) {
        // An empty or null body is logged and ignored, leaving stored values unchanged.
        if (TextUtils.isEmpty(body)) {
            Logger.d("IDataCallbackManager", "single result page data is empty.");
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        try {
            JSONObject json = new JSONObject(body);
            // Unlike the other switches in this class, a missing srp_switch stores true.
            editor.putBoolean(SRP_SWITCH, json.optBoolean("srp_switch", true));
            putOptionalInt(json, CT_SHOW_LIMIT, editor);
            editor.apply();
        } catch (JSONException e) {
            Logger.e("IDataCallbackManager", e);
        }
    }

    private static void fetchSingleCardPage() {
        String body = DataPipe.getData(AdPlacementIds.singleResultPageSlot);
        Logger.d("IDataCallbackManager", "getDataPipe single card result page lc == %s ", body);
        applySingleCardPage(body);
    }

    private static final String SP_SWITCH = "sp_switch";
    private static final String SP_SHOW_TIME = "sp_show_time";

    private static void registerSplash() {
        DataPipe.register(AdPlacementIds.splashSlot, dataListener);
    }

    private static void fetchSplash() {
        String body = DataPipe.getData(AdPlacementIds.splashSlot);
        Logger.d("IDataCallbackManager", "getDataPipe splash lc == %s ", body);
        applySplash(body);
    }

    public static boolean getSplashSwitch() {
        return getPrefs().getBoolean(SP_SWITCH, false);
    }

    public static long getSplashShowTime() {
        return getPrefs().getLong(SP_SHOW_TIME, 1500);
    }

    /**
     * Only the switch and the splash duration are persisted here. The other parsed fields are just
     * logged, and the whole body is passed on to AdManager after the local write.
     */
    private static void applySplash(String body) {
        if (TextUtils.isEmpty(body)) {
            Logger.d("IDataCallbackManager", "Splash data pipe is empty.");
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        try {
            JSONObject json = new JSONObject(body);
            boolean switchOn = json.optBoolean("sp_switch", false);
            int showLimit = json.optInt("sp_show_limit", 0);
            int protectTime = json.optInt("sp_pro_time", 24);
            long adShowTime = json.optLong("sp_ad_show_time", 3000);
            // The JSON key is the SP_SHOW_TIME constant itself. The fallback of 1500 matches
            // getSplashShowTime's default.
            long showTime = json.optLong(SP_SHOW_TIME, 1500);
            Logger.d("IDataCallbackManager", "Splash data pipe, switch:%b, max:%d, protect:%d, " +
                    "ad duration:%d, splash duration:%d", switchOn, showLimit, protectTime, adShowTime, showTime);

            editor.putBoolean(SP_SWITCH, switchOn);
            editor.putLong(SP_SHOW_TIME, showTime);
            editor.apply();
            // Runs only after a successful parse, so AdManager never receives a body that failed
            // to parse here.
            AdManager.getInstance().applySplashConfig(body);
        } catch (JSONException e) {
            Logger.e("IDataCallbackManager", e);
        }
    }

    private static final String LP_SCHEDULE_SWITCH = "lps_sw";
    private static final String LP_SCHEDULE_A1 = "lps_a1";
    private static final String LP_SCHEDULE_A2 = "lps_a2";

    private static void registerScheduleLp() {
        DataPipe.register("0", dataListener);
    }

    private static void fetchScheduleLp() {
        String body = DataPipe.getData("0");
        Logger.d("IDataCallbackManager", "[LPS135]getDataPipe schedule landing page lc == %s ", body);
        applyScheduleLp(body);
    }

    /**
     * An empty body, or the fixed-string check below, ends the method before any parsing happens.
     */
    private static void applyScheduleLp(String body) {
        if (TextUtils.isEmpty(body)) {
            Logger.d("IDataCallbackManager", "[LPS135]ScheduleLP data pipe is empty.");
            return;
        }

        if (!"nortalin".equals("instacooler")) {
            Logger.d("IDataCallbackManager", "[LPS135]Not cooler master. do not parse data pipe");
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        try {
            JSONObject json = new JSONObject(body);
            boolean switchOn = json.optBoolean(LP_SCHEDULE_SWITCH, false);
            int a1 = json.optInt(LP_SCHEDULE_A1, -1);
            int a2 = json.optInt(LP_SCHEDULE_A2, -1);
            Logger.d("IDataCallbackManager", "[LPS135]ScheduleLP data pipe, switch:%b, a1:%d, a2:%d", switchOn, a1, a2);

            // A missing or negative hour rejects the whole body, so neither hour nor the switch is
            // stored.
            if (a1 < 0 || a2 < 0) {
                Logger.d("IDataCallbackManager", "[LPS135]ScheduleLP data pipe: Illegal hour input");
                return;
            }

            editor.putBoolean(LP_SCHEDULE_SWITCH, switchOn);
            editor.putInt(LP_SCHEDULE_A1, a1);
            editor.putInt(LP_SCHEDULE_A2, a2);
            editor.apply();
            // Alarms are scheduled from the just-stored hours read back through getScheduleHours,
            // so they get the same wrapping and ordering as any other caller.
            LPNotifyManager.getInstance().scheduleAlarms(switchOn, getScheduleHours());
        } catch (JSONException e) {
            Logger.e("IDataCallbackManager", e);
        }
    }

    /**
     * Wraps each stored hour modulo 24 and returns the pair in ascending order. For example,
     * stored 25 and 3 become 1 and 3, giving {1, 3}; stored 20 and 5 give {5, 20}. With nothing
     * stored, both are -1, because Java's % keeps the sign, so the result is {-1, -1}.
     */
    public static int[] getScheduleHours() {
        int a1 = getPrefs().getInt(LP_SCHEDULE_A1, -1) % 24;
        int a2 = getPrefs().getInt(LP_SCHEDULE_A2, -1) % 24;
        return a1 < a2 ? new int[]{a1, a2} : new int[]{a2, a1};
    }

    public static boolean getScheduleEnabled() {
        return getPrefs().getBoolean(LP_SCHEDULE_SWITCH, false);
    }
}
