/*
 * Holds constants only: string keys of remote-config slots, integer ad placement ids and integer
 * sids. The placement ids run consecutively from 160001 to 160027 and the sids from 1601 to 1605,
 * so no two constants in one group share a value.
 */
package com.nortalin.cpucooler.cooldown;

/** The app's remote-config slots and ad placement ids. */
public class AdPlacementIds {
    // Remote-config slots of DataPipe.
    public static final String cpuGuardSlot = "cpu_guard_notify";
    /**
     * Each slot key is a distinct lowercase string, and field names differ from their keys; for
     * example, cpuGuardSlot holds "cpu_guard_notify".
     */
    public static final String lockScreenRecommendSlot = "lock_screen_recommend";
    public static final String notifyAdSlot = "notify_ad";
    public static final String fullScreenAdSlot = "full_screen_ad";
    public static final String frontLandingPageSlot = "front_landing_page";
    public static final String lockScreenDefaultSlot = "lock_screen_default";
    public static final String exitGuideSlot = "exit_guide";
    public static final String singleResultPageSlot = "single_result_page";
    public static final String splashSlot = "splash";

    // Ad placement ids.
    public static final int lockScreenPlacement = 160001;
    public static final int screenPid = 160002;
    public static final int mainPagePid = 160003;
    public static final int resultPagePid = 160004;
    public static final int outerAdPid = 160005;
    public static final int exitPagePid = 160006;
    public static final int boostResultPid = 160007;
    public static final int coolResultPid = 160008;
    public static final int batteryResultPid = 160009;
    public static final int cleanResultPid = 160010;
    public static final int downloadFunPid = 160011;
    /**
     * The scene ids come in two groups of four: the Dl ids 160012 to 160015 run clean, install,
     * charge, uninstall, while the Fb ids 160016 to 160019 run clean, charge, install, uninstall.
     */
    public static final int sceneCleanDlPid = 160012;
    public static final int sceneInstallDlPid = 160013;
    public static final int sceneChargeDlPid = 160014;
    public static final int sceneUninstallDlPid = 160015;
    public static final int sceneCleanFbPid = 160016;
    public static final int sceneChargeFbPid = 160017;
    public static final int sceneInstallFbPid = 160018;
    public static final int sceneUninstallFbPid = 160019;
    public static final int refluxPid = 160020;
    public static final int sceneExtraPid = 160021;
    public static final int sceneBackupPid = 160022;
    public static final int sceneryExtraPid = 160023;
    public static final int sceneryPid = 160024;
    public static final int sceneEntryPid = 160025;
    public static final int resultCardNativePid = 160026;
    public static final int resultCardPid = 160027;

    // Placement sids.
    public static final int scenerySid = 1601;
    public static final int refluxSid = 1602;
    public static final int sceneSid = 1603;
    public static final int resultCardSid = 1604;
    /**
     * The sids have four digits and the placement ids six, so a value from one group never equals
     * a value from the other.
     */
    public static final int emergencySid = 1605;
}
