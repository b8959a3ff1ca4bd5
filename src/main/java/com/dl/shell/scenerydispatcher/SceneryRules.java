package com.dl.shell.scenerydispatcher;

import android.content.Context;

import com.dl.shell.scenerydispatcher.config.ConfigRequester;
import com.dl.shell.scenerydispatcher.trigger.TriggerManager;
import com.dl.shell.scenerydispatcher.utils.PriorityInfo;
import com.dl.shell.scenerydispatcher.utils.SceneLogger;
import com.dl.shell.scenerydispatcher.utils.ScenePrefs;
import com.dl.shell.scenerydispatcher.utils.SceneUtils;

import java.util.List;

/**
 * 剧本规则值
 */

public class SceneryRules {
    private static final boolean DEBUG = SceneLogger.isDebug();

    public int priority = Integer.MAX_VALUE;
    public long priorityTime = -1;

    public int showLimit = 24;
    public long showGapMillis = 21600000L; //6小时

    public long newUserProtectMillis = 21600000L; //6小时

    private static SceneryRules instance;

    public static synchronized SceneryRules getInstance() {
        if (instance == null) {
            instance = new SceneryRules();
        }
        return instance;
    }

    /**
     * 替换单例实例
     *
     * @param rules SceneryRules 实例
     */
    public static synchronized void setInstance(SceneryRules rules) {
        instance = rules;
    }

    /**
     * 判断是否可以展示剧本弹窗
     *
     * @param context         context对象
     * @param currentCategory 即将展示的剧本类型
     * @param interval        用于每一个剧本减长保护时长
     * @return true可以展示，false不可以展示
     */
    public boolean canShowScene(Context context, String currentCategory, long interval) {
        if (!checkSelfPriority(context, currentCategory)) {
            if (DEBUG) {
                SceneLogger.info("ShellScene", "general rules: check priority failed");
            }
            return false;
        }
        if (!currentCategory.startsWith(SceneTypes.CALLER_PREFIX)) {
            //网络是否是可用的
            if (!SceneUtils.isNetworkAvailable(context)) {
                if (DEBUG) {
                    SceneLogger.info("ShellScene", "general rules: network unavailable");
                }
                return false;
            }
            //后台配置是否请求成功
            if (ConfigRequester.getInstance().isRequestFailed()) {
                if (DEBUG) {
                    SceneLogger.info("ShellScene", "general rules: request fail");
                }
                return false;
            }
        }
        //是否可以在规则内继续展示
        if (!isShowCountRemaining(context)) {
            if (DEBUG) {
                SceneLogger.info("ShellScene", "general rules: show scenery too much");
            }
            return false;
        }

        //是否新用户保护时间已经过去
        if (!isNewUserProtectOver(context, interval)) {
            if (DEBUG) {
                SceneLogger.info("ShellScene", "general rules: in new user protect time");
            }
            return false;
        }

        return true;
    }

    /**
     * 检测新用户保护时间是否已过
     *
     * @param context context对象
     * @return true已过新用户保护时段
     */
    private boolean isNewUserProtectOver(Context context, long interval) {
        long installTime = ScenePrefs.getInstallTime(context);
        long nowTime = System.currentTimeMillis();
        newUserProtectMillis = ScenePrefs.getNewUserProtectTime(context) - interval;
        if (DEBUG) {
            SceneLogger.debug("ShellScene", "检测新用户保护时间");
            SceneLogger.debug("ShellScene", "--------installTime = " + installTime);
            SceneLogger.debug("ShellScene", "--------now = " + nowTime);
            SceneLogger.debug("ShellScene", "--------newUserProTime(hour) = " + newUserProtectMillis / 3600000L);
        }
        return installTime > nowTime || nowTime - installTime > newUserProtectMillis;
    }

    public boolean isShowGapPassed(Context context) {
        long lastShowTime = ScenePrefs.getLastShowTime(context);
        long nowTime = System.currentTimeMillis();
        showGapMillis = ScenePrefs.getShowGap(context);
        if (DEBUG) {
            SceneLogger.debug("ShellScene", "检测总体间隔时间");
            SceneLogger.debug("ShellScene", "--------lastShowTime = " + lastShowTime);
            SceneLogger.debug("ShellScene", "--------now = " + nowTime);
            SceneLogger.debug("ShellScene", "--------showGap(hour) = " + showGapMillis / 3600000L);
        }
        return nowTime > lastShowTime && nowTime - lastShowTime > showGapMillis;
    }

    /**
     * 检测剧本展示的总次数是否低于配置的展示次数
     *
     * @param context context对象
     * @return true在剩余展示频次内，false不在剩余展示频次内
     */
    private boolean isShowCountRemaining(Context context) {
        int totalShowCount = ScenePrefs.getTotalShowCount(context);
        showLimit = ScenePrefs.getShowLimit(context);
        if (DEBUG) {
            SceneLogger.debug("ShellScene", "检测展示总次数");
            SceneLogger.debug("ShellScene", "--------totalShowCount = " + totalShowCount);
            SceneLogger.debug("ShellScene", "--------Config showTimes = " + showLimit);
        }
        return showLimit > totalShowCount;
    }

    /**
     * 优先级筛选
     *
     * @param currentCategory 即将展示的剧本类型
     * @return true优先级正确，false优先级不正确
     */
    private boolean checkSelfPriority(Context context, String currentCategory) {
        if (priority == Integer.MAX_VALUE) {
            if (DEBUG) {
                SceneLogger.info("ShellScene", "self priority invalid");
            }
            return false;
        }

        List<PriorityInfo> priorityList = SceneUtils.getPriorityList(context);
        SceneUtils.refreshPriorityList(context, priorityList);
        return checkPriorityList(context, priorityList, currentCategory);
    }

    /**
     * 根据优先级列表筛选
     *
     * @param priorityList    优先级列表
     * @param currentCategory 当前要展示的剧本
     * @return true优先级正确，false优先级不正确
     */
    private boolean checkPriorityList(Context context, List<PriorityInfo> priorityList,
                                      String currentCategory) {
        boolean isPriorityValid = true;
        for (PriorityInfo p : priorityList) {

            //判断当前优先级的剧本是否无效，如果无效，直接进入下一轮循环
            if (p.priority == Integer.MAX_VALUE) {
                continue;
            }

            //判断当前优先级是否可以展示
            boolean apkInstalled = ScenePrefs.isAppInstalled(context, p.packageName, currentCategory);
            if (p.priority < priority && apkInstalled) {
                isPriorityValid = false;
                break;
            } else if (p.priority == priority && p.priorityTime > priorityTime && apkInstalled) {
                isPriorityValid = false;
                break;
            }
        }
        return isPriorityValid;
    }

    /**
     * 在剧本弹窗展示成功后，调用此方法进行控制累加
     */
    public void recordShown() {
        Context context = ContextHolder.getContext();
        int totalShowCount = ScenePrefs.getTotalShowCount(context);
        //展示总次数加1
        ScenePrefs.setTotalShowCount(context, totalShowCount + 1);
        //更新上一个剧本展示的时间
        ScenePrefs.setLastShowTime(ContextHolder.getContext(), System.currentTimeMillis());

        //展示次数达到配置上限的时候，停止检测逻辑
        long showGap = ScenePrefs.getShowGap(context);
        if (ScenePrefs.getShowLimit(context) <= totalShowCount + 1) {
            if (DEBUG) {
                SceneLogger.debug("ShellScene", "展示次数用尽，停止检测逻辑");
            }
            TriggerManager.getInstance().stopDetection();
        } else if (showGap >= 3600000L) {
            if (DEBUG) {
                SceneLogger.debug("ShellScene", "暂停周期任务检测");
            }
            long nextTriggerTime = showGap + System.currentTimeMillis();
            TriggerManager.getInstance().cancelDetection(context);
            TriggerManager.getInstance().scheduleDetection(context, nextTriggerTime);
        }
    }
}
