/*
 * Wraps one StatsCore instance with helpers that report events, counters and JSON payloads. The
 * instance is created when the class loads, so PhoneCoolerApp.instance must already be set by
 * then. reportStatus and reportInstallInfo gate themselves on times kept in GlobalConfig and do
 * their work on TaskRunner. Many helpers build a JSONObject and drop the report silently if a put
 * throws JSONException.
 */
package com.nortalin.cpucooler.cooldown;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.nortalin.cpucooler.cooldown.utils.SignatureUtils;
import com.daldato.DXStatService.stat.ChannelUtils;
import com.daldato.dxservice.core.StatsCore;
import com.daldato.library.notify.task.TaskRunner;
import com.duapps.ad.base.GaidHelper;
import com.lockscreen.sdk.LockScreenSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReportHelper {
    private static final StatsCore statService;

    static {
        statService = StatsCore.getInstance(PhoneCoolerApp.instance);
    }

    public static void setServiceFlag(int flag) {
        statService.setFlag(flag);
    }

    private static void flushStats() {
        statService.flush();
    }

    public static void reportPending() {
        statService.upload();
    }

    public static void reportEvent(String event, String id) {
        statService.reportEvent(event, 0, 1, 4, id);
    }

    public static void reportNumber(String kind, String id, Number value) {
        statService.reportCount(kind, id, value);
    }

    public static void reportJson(String kind, JSONObject json) {
        statService.reportEvent(kind, 0, 1, 4, json);
    }

    /**
     * Empty tags and the tag "nnr" are not reported.
     */
    public static void reportTag(String tag) {
        if (!TextUtils.isEmpty(tag) && !"nnr".equals(tag)) {
            reportNumber("rassck", tag, 1);
        }
    }

    /**
     * Besides the tag rules of reportTag, a duration of zero or less is skipped. The duration is
     * sent as a string value under the tag's own key.
     */
    public static void reportTime(String tag, long duration) {
        if (!TextUtils.isEmpty(tag) && !"nnr".equals(tag) && duration > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put(tag, String.valueOf(duration));
                reportJson("rasstk", json);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Maps actions 1 to 6 to "act1" to "act6"; any other value leaves kind null. Pending stats are
     * flushed on every call, before the GlobalConfig checks.
     */
    public static void reportActivityAction(int action, String act) {
        String kind = null;
        switch (action) {
            case 0x1:
                kind = "act1";
                break;
            case 0x2:
                kind = "act2";
                break;
            case 0x3:
                kind = "act3";
                break;
            case 0x4:
                kind = "act4";
                break;
            case 0x5:
                kind = "act5";
                break;
            case 0x6:
                kind = "act6";
                break;
            default:
                break;
        }
        flushStats();

        // Only actions 1 and 2 can clear the pending flag, and only when GlobalConfig still
        // reports it as needed.
        if ((action == 1 || action == 2) && GlobalConfig.needReportAf()) {
            GlobalConfig.markAfReported();
        }

        if (GlobalConfig.shouldClassify(action)) {
            reportNumber("class", kind, 1);
        }
    }

    public static void reportInstallReferrer(String referrer) {
        try {
            JSONObject json = new JSONObject();
            json.put("r", referrer);
            // The report carries the current wall-clock time alongside the referrer.
            json.put("r_t", System.currentTimeMillis());
            statService.reportEvent("install_referrer", 0, 0, 4, json);
        } catch (JSONException e) {
        }
    }

    public static void reportStatus() {
        long currentTime = System.currentTimeMillis();
        long statusReportTime = GlobalConfig.getStatusReportTime();

        // Before the first report ever (stored time 0), nothing is sent in the first 67,000 ms
        // after install.
        if (statusReportTime == 0L && currentTime - GlobalConfig.getInstallTime() < 67000) {
            Logger.d("StatsReportHelper", "Ignore status report in first 67s");
            return;
        }

        // 12 * 60 * 60 * 1000 is 43,200,000 ms. A report made at time T blocks further ones until
        // T plus 12 hours.
        if (currentTime < statusReportTime + 12 * 60 * 60 * 1000) {
            Logger.d("StatsReportHelper", "Ignore status report in 12 hours.");
            return;
        }

        // The time is saved before the task runs, so a report that fails inside the task is not
        // retried until the 12-hour window passes.
        GlobalConfig.setStatusReportTime(currentTime);
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // One Throwable catch covers the whole batch, so an exception in one step skips
                // every step after it.
                try {
                    reportNumber("status", "b", 1);
                    reportStatusFlags();
                    reportStatusNumbers();
                    reportSign();
                    LockScreenSettings.reportStatus(PhoneCoolerApp.instance);
                    reportNumber("iious", GlobalConfig.isOrganicUser() ? "iiiou" : "iiinou", 1);
                    SdkBridge.stop();
                    reportNumber("spst", DataCallbackManager.getSplashSwitch() ? "on" : "off", 1);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    private static void reportSign() {
        String signature = SignatureUtils.getSignature();
        if (signature != null) {
            reportNumber("sign", signature, 1);
        }
    }

    private static void reportStatusFlags() {
        JSONObject json = new JSONObject();
        try {
            json.put("ssts", GlobalConfig.isCelsius() ? "c" : "f");
            reportJson("setcj", json);
        } catch (JSONException e) {
        }
    }

    private static void reportStatusNumbers() {
        JSONObject json = new JSONObject();
        try {
            json.put("ssns", GlobalConfig.isShowNoti() ? 1 : 0);
            reportJson("setcj", json);
        } catch (JSONException e) {
        }
    }

    public static void reportInstallInfo(final Context context) {
        final long installTime = GlobalConfig.getInstallTime();
        String referrer = GlobalConfig.getReferrer();
        long currentTime = System.currentTimeMillis();
        // Waits a full 67,000 ms when no referrer is stored and the install is under 67 s old. For
        // example, installed 10 s ago with no referrer gives a 67 s wait; otherwise the task runs
        // without delay.
        int delay = TextUtils.isEmpty(referrer) && installTime + 67000 > currentTime ? 67000 : 0;
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                int deepLinkRetry = GlobalConfig.getDeepLinkCount();
                // Runs only while the stored deep-link count is 3 or less. Setting it to 4
                // afterwards makes every later call skip, even when building the JSON failed.
                if (deepLinkRetry <= 3) {
                    String sign = SignatureUtils.getSignature();
                    if (sign == null) {
                        sign = "";
                    }
                    String gaid = GaidHelper.getGaid(context);
                    if (gaid == null) {
                        gaid = "";
                    }

                    String deepLinkString = GlobalConfig.getDeepLinkString();
                    // The referrer is read again inside the task, so a value stored during the
                    // delay is included.
                    String referrer = GlobalConfig.getReferrer();
                    try {
                        JSONObject json = new JSONObject();
                        json.put("install_time", installTime);
                        json.put("sign", sign);
                        json.put("lc", ChannelUtils.getChannel(context));
                        json.put("referrer", referrer == null ? "" : referrer);
                        json.put("deep_link", deepLinkString);
                        json.put("deep_link_time", GlobalConfig.getDeepLinkTime());
                        json.put("deep_link_retry", deepLinkRetry);
                        json.put("aid", Settings.Secure.getString(context.getContentResolver(), "android_id"));
                        json.put("gaid", gaid);
                        reportJson("install_info", json);
                    } catch (JSONException e) {

                    }

                    GlobalConfig.setDeepLinkCount(4);
                }
            }
        }, delay);
    }

    public static void reportRecommendInstall(String pkg) {
        long installTime = GlobalConfig.getInstallTimeOf(pkg);
        // An install time of 0 or one older than 24 hours (86,400,000 ms) skips the report.
        if (installTime != 0L && System.currentTimeMillis() - installTime < 24 * 60 * 60 * 1000) {
            try {
                String referrer = resolveReferrer(pkg);
                JSONObject json = new JSONObject();
                json.put("app", pkg);
                json.put("act", "had_installed");
                json.put("referrer", referrer);
                reportJson("nrp_recmd_install", json);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Two specific package names map to fixed referrer strings; any other package gets an empty
     * string.
     */
    private static String resolveReferrer(String pkgName) {
        String referrer = "";
        if ("com.daldato.dxbs".equals(pkgName)) {
            referrer = "s_nr_battery";
        } else if ("com.daldato.optimizer.duplay".equals(pkgName)) {
            referrer = "s_nr_booster";
        }
        return referrer;
    }
}
