package com.nortalin.cpucooler.cooldown.ad.transfer;

import android.util.SparseArray;

/**
 * The ad transfer target (the app that ads are handed over to), the lock screen's ad strategy and
 * the Facebook placement ids. They stay empty until a config provides them.
 */
public class AdTransferManager {
    private static final AdTransferManager INSTANCE = new AdTransferManager();
    /**
     * Empty strings rather than null, so callers get "" until a config sets a value.
     */
    private String transTarget = "";
    private String transApp = "";
    private String transVersionName = "";
    private int transVersionCode;
    private String transSign = "";
    private int screenStrategy;
    private String screenFbId = "";
    /**
     * Keyed by placement id; getFbId gives "" for an id without an entry.
     */
    private final SparseArray<String> fbIds = new SparseArray<>();

    public static AdTransferManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Clears only the placement ids; the other fields keep their values.
        fbIds.clear();
    }

    public int getScreenStrategy() {
        return screenStrategy;
    }

    public String getTransTarget() {
        return transTarget;
    }

    public String getTransApp() {
        return transApp;
    }

    public String getTransVersionName() {
        return transVersionName;
    }

    public int getTransVersionCode() {
        return transVersionCode;
    }

    public String getTransSign() {
        return transSign;
    }

    public String getScreenFbId() {
        return screenFbId;
    }

    public String getFbId(int pid) {
        return fbIds.get(pid, "");
    }
}
