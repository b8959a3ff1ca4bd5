package com.dl.shell.scenerydispatcher;

import android.content.Context;
import android.os.Bundle;

import com.dl.shell.reflux.utils.SceneHelper;
import com.dl.shell.reflux.silentdownload.SilentDownloadAppInfo;
import com.dl.shell.reflux.silentdownload.SilentDownloadManager;
import com.dl.shell.scenerydispatcher.report.SceneReporter;
import com.dl.shell.scenerydispatcher.utils.SceneLogger;
import com.dl.shell.scenerydispatcher.utils.ScenePrefs;
import com.dl.shell.scenerydispatcher.utils.SceneUtils;
import com.renrelix.callmonitor.CallActions;
import com.renrelix.callmonitor.CallStateStore;
import com.renrelix.callmonitor.RenreLixSdk;

/**
 * 用于向DuCallerSdk注册通用监听
 */
public class SceneryRegistrar {

    private static final boolean DEBUG = SceneLogger.isDebug();

    /**
     * 在来电 监听模块，注册剧本触发监听，以及打点上报监听
     *
     * @param context context对象
     */
    public static void registerCallbacks(final Context context) {
        RenreLixSdk.init(context);
        //注册剧本结果回调通知
        RenreLixSdk.post(new CallStateStore() {
            @Override
            public boolean onSceneTrigger(int id) {
                String sceneCategory = SceneTypes.sceneNames.get(id);
                if (DEBUG) {
                    SceneLogger.debug("ShellScene", "type = " + id + ", sceneName = " + sceneCategory);
                }
                return SceneryDispatcher.getInstance().showScene(sceneCategory, new Bundle());
            }

            @Override
            public int getButtonType(int id) {
                String sceneCategory = SceneTypes.sceneNames.get(id);
                int buttonType = ScenePrefs.getButtonType(context, sceneCategory);
                if (DEBUG) {
                    SceneLogger.debug("ShellScene", "sceneName = " + sceneCategory + ", btnType = " + buttonType);
                }
                return buttonType;
            }

            @Override
            public int getFakeCardButtonType() {
                final int fakeCardButtonType = ScenePrefs.getFakeCardButtonType(context);
                if (DEBUG) {
                    SceneLogger.debug("ShellScene", "fake card button type: " + fakeCardButtonType);
                }
                return fakeCardButtonType;
            }
        });

        //注册来电按钮打点回调
        RenreLixSdk.post(new CallActions() {
            @Override
            public void onSpamAnswer() {
                //骚扰电话_接听
                reportScene(context, "spamanswer", 1);
            }

            @Override
            public void onSpamAnswerRecord() {
                reportScene(context, "spamanswer", "spamanswer");
            }

            @Override
            public void onSpamReject() {
                //骚扰电话_拒接
                reportScene(context, "spamreject", 2);
            }

            @Override
            public void onSpamRejectRecord() {
                reportScene(context, "spamreject", "spamreject");
            }

            @Override
            public void onStrangeAnswer() {
                //陌生来电_接听
                reportScene(context, "strangeanswer", 3);
            }

            @Override
            public void onStrangeAnswerRecord() {
                reportScene(context, "strangeanswer", "strangeanswer");
            }

            @Override
            public void onStrangeReject() {
                //陌生电话-拒接
                reportScene(context, "strangereject", 5);
            }

            @Override
            public void onStrangeRejectRecord() {
                reportScene(context, "strangereject", "strangereject");
            }

            @Override
            public void onContactAnswer() {
                //联系人来电_接听
                reportScene(context, "contactanswer", 6);
            }

            @Override
            public void onContactAnswerRecord() {
                reportScene(context, "contactanswer", "contactanswer");
            }

            @Override
            public void onOutgoingAnswer() {
                //拨出电话_接听
                reportScene(context, "outgoinganswer", 7);
            }

            @Override
            public void onOutgoingAnswerRecord() {
                reportScene(context, "outgoinganswer", "outgoinganswer");
            }

            @Override
            public void onStrangeAnswerSecond() {
                reportScene(context, "strangeanswersec", 4);
            }

            @Override
            public void onStrangeAnswerSecondRecord() {
                reportScene(context, "strangeanswersec", "strangeanswersec");
            }

            @Override
            public void onFakeSpamShow() {
                SceneryDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //假骚扰打点
                        SceneReporter.reportShow(context, "com.whosthat.callerid", "spamforce");

                    }
                });
            }

            @Override
            public void onFakeSpamClick() {
                SceneryDispatcher.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        //假骚扰触发打点
                        SceneReporter.reportTrigger(context, "com.whosthat.callerid", "spamforce");
                        //记录触发时间
                        ScenePrefs.setTriggerTime(context, "com.whosthat.callerid", System.currentTimeMillis());
                        //标志此app已使用spamforce剧本
                        ScenePrefs.setTriggerScene(context, "com.whosthat.callerid", "spamforce");
                        SilentDownloadAppInfo callerIdAppInfo = SilentDownloadManager.getInstance().getAppInfo("com.whosthat.callerid");
                        if (callerIdAppInfo != null && callerIdAppInfo.isDownloaded()) {
                            try {
                                context.startActivity(SceneHelper.getInstallIntent(callerIdAppInfo));
                            } catch (Throwable e) {
                                if (DEBUG) {
                                    SceneLogger.debug("ShellScene", e.getMessage());
                                }
                            }
                        } else {
                            SceneUtils.openDownloadPage(context, "com.whosthat.callerid", "spamforce", "a");
                        }

                    }
                });
            }

            @Override
            public void onFakeSpamDismiss() {
            }
        });
    }

    private static void reportScene(Context context, String sceneCategory, int callId) {
        SceneryDispatcher.getInstance().reportCallEvent(context, sceneCategory, callId);
    }

    private static void reportScene(Context context, String sceneCategory, String action) {
        SceneryDispatcher.getInstance().reportCallAction(context, sceneCategory, action);
    }
}
