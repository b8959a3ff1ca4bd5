/*
 * Builds the JSON placement configuration that PhoneCoolerApp.initDuAds passes to
 * DuAdNetwork.init. Placement ids come from AdPlacementIds and per-placement Facebook ids from
 * AdTransferManager, read once in the constructor. The string is fixed after construction, and
 * getConfigJson only returns it, so a later change to those ids needs a new instance.
 */
package com.nortalin.cpucooler.cooldown;

import com.nortalin.cpucooler.cooldown.ad.transfer.AdTransferManager;

public class NativeAdConfig {

    private String configJson;
    private AdTransferManager adManager;

    public NativeAdConfig() {
        adManager = AdTransferManager.getInstance();
        // The "native" array holds one object per placement; most carry a one-element "fbids"
        // array and defPri "facebook#download", while the scene Dl, reflux, scene extra, scene
        // backup and scenery extra placements carry only a pid. The screen placement takes its id
        // from getScreenFbId instead of getFbId. "native_fun" maps downloadFunPid to defFun
        // "download_tp". Ids are spliced in quotes with no escaping, so they must not contain
        // quotes or backslashes, and pids are unquoted, so they must print as JSON numbers.
        configJson = "{\"native\":[{\"pid\":" + AdPlacementIds.screenPid + ",\"fbids\":[\"" + adManager.getScreenFbId() + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.mainPagePid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.mainPagePid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.resultPagePid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.resultPagePid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.outerAdPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.outerAdPid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.exitPagePid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.exitPagePid) +
                "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.sceneCleanDlPid + "},{\"pid\":" + AdPlacementIds.sceneInstallDlPid + "},{\"pid\":" + AdPlacementIds.sceneChargeDlPid + "},{\"pid\":" +
                AdPlacementIds.sceneUninstallDlPid +
                "},{\"pid\":" + AdPlacementIds.sceneCleanFbPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.sceneCleanFbPid) +
                "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.sceneChargeFbPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.sceneChargeFbPid) +
                "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.sceneInstallFbPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.sceneInstallFbPid) +
                "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.sceneUninstallFbPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.sceneUninstallFbPid) +
                "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.refluxPid + "},{\"pid\":" + AdPlacementIds.sceneExtraPid + "},{\"pid\":" + AdPlacementIds.sceneBackupPid + "},{\"pid\":" + AdPlacementIds.boostResultPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.boostResultPid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.coolResultPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.coolResultPid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.batteryResultPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.batteryResultPid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.cleanResultPid + ",\"fbids\":[\"" + adManager.getFbId(AdPlacementIds.cleanResultPid) + "\"],\"defPri\":\"facebook#download\"},{\"pid\":" + AdPlacementIds.sceneryExtraPid + "}],\"native_fun\":[{\"pid\":" + AdPlacementIds.downloadFunPid + ",\"defFun\":\"download_tp\"}]}";
    }

    public String getConfigJson() {
        return configJson;
    }
}
