/*
 * Tracks six activation conditions set by AnswerCloudConfig (home visit, answer count, video
 * count, total ad value, ad level, ad count) and reports once all of them hold. Each condition has
 * a static flag mirrored in AnswerPrefs; syncSatisfyFlags reloads them and marks any condition
 * configured as -1 as met. activeByAnswer receives a stage code and a value and sets at most one
 * flag per call. goReport then checks all six and, when they hold, sets the need-report flag in
 * AppPrefs and calls UmengInitializer.initUmeng. onAdRevenue accumulates ad value totals and
 * counts in AppPrefs, may start scheduled and LTV reports through PermanentService, and feeds the
 * ad and arpu stages into activeByAnswer.
 */
package com.special.answer.reward;

import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.service.UmengInitializer;
import com.special.base.service.PermanentService;
import com.special.common.base.AppPrefs;
import com.special.utils.Logger;

/**
 * @Des      ocpa 激活上报
 */
public class OcpaActiveReporter {

    /**
     * Compared in initActive with the stored key to choose the low begin and interval levels.
     */
    public static String taskId = "auto_100001";

    /**
     * Stage codes passed as reportStage to activeByAnswer; onAdRevenue supplies stages 4 and 5
     * itself.
     */
    public static int homeStage = 1;        // 首页
    public static int answerStage = 2;      // 答题
    public static int videoStage = 3;       // 视频
    public static int arpuStage = 4;        // arpu
    public static int adStage = 5;          // 广告
    /**
     * Used for the answer condition only when its config is -1 and syncSatisfyFlags did not
     * already mark it met.
     */
    public static int defaultAnswerNumber = 1;

    /**
     * Minimum single ad value counted toward the ad count when the ad level config is -1.
     */
    private static int defaultAdValue = 50;
    /**
     * Value needed by the ad level branch that runs once the ad count is already met.
     */
    private static int adLevelThreshold = 1;

    /**
     * Once true, none of these flags is set back to false here; they start false in each process
     * and are restored from AnswerPrefs by syncSatisfyFlags.
     */
    private static boolean homeSatisfied = false;
    private static boolean answerSatisfied = false;
    private static boolean videoSatisfied = false;
    private static boolean arpuSatisfied = false;
    private static boolean adLevelSatisfied = false;
    private static boolean adNumberSatisfied = false;

    private static void reportActivation() {
        Logger.debug("ocpa_answer", "[gotoReport]");

        PermanentService.startScheduled106();
    }

    /**
     * 回传LTV
     */
    private static void reportLtv() {
        Logger.debug("ocpa_answer", "[gotoReport ltv]");
        PermanentService.startOneShot109();
    }

    public static void activeByAnswer(int reportStage, int value) {
        if (homeSatisfied && answerSatisfied && videoSatisfied
                && arpuSatisfied && adLevelSatisfied && adNumberSatisfied) {
            Logger.debug("ocpa_answer", "[activeByAnswer] 已激活 " + "真实时机 " + reportStage + " [value] " + value);
            return;
        }
        AnswerPrefs instance = AnswerPrefs.getInstance();
        int ocpaHomeValue = AnswerCloudConfig.getOcpaActiveTime();
        int ocpaAnswerNumber = AnswerCloudConfig.getOcpaAnswerNumber();
        int ocpaVideoNumber = AnswerCloudConfig.getOcpaVideoNumber();
        int ocpaArpuNumber = AnswerCloudConfig.getOcpaTotalArpu();
        int ocpaAdLevel = AnswerCloudConfig.getOcpaAdLevel();
        int ocpaAdNumber = AnswerCloudConfig.getOcpaAdNumber();
        Logger.debug("ocpa_answer", "[activeByAnswer] 真实时机 " + reportStage + " [value] " + value
                + " [activeTime] " + ocpaHomeValue
                + " [answerNumber] " + ocpaAnswerNumber
                + " [videoNumber] " + ocpaVideoNumber
                + " [totalArpu] " + ocpaArpuNumber
                + " [adLevel] " + ocpaAdLevel
                + " [adNumber] " + ocpaAdNumber);

        // Syncing first lets persisted flags and -1 configs stop a branch from firing again.
        syncSatisfyFlags();

        if (!homeSatisfied && reportStage == homeStage) {
            homeSatisfied = true;
            instance.setOcpaHomeSatisfy(true);
            goReport();
        } else if (!answerSatisfied && reportStage == answerStage
                && (ocpaAnswerNumber > 0 && value > ocpaAnswerNumber
                || ocpaAnswerNumber == -1 && value > defaultAnswerNumber)) {
            answerSatisfied = true;
            instance.setOcpaAnswerNumberSatisfy(true);
            goReport();
        } else if (!videoSatisfied && reportStage == videoStage && value == ocpaVideoNumber) {
            videoSatisfied = true;
            instance.setOcpaVideoNumberSatisfy(true);
            goReport();
        } else if (!arpuSatisfied && reportStage == arpuStage && value >= ocpaArpuNumber) {
            arpuSatisfied = true;
            instance.setOcpaTotalArpuSatisfy(true);
            goReport();
        } else if (!adLevelSatisfied && !adNumberSatisfied && reportStage == adStage && value >= ocpaAdNumber) {
            adLevelSatisfied = true;
            adNumberSatisfied = true;
            instance.setOcpaAdLevelSatisfy(true);
            instance.setOcpaAdNumberSatisfy(true);
            goReport();
        } else if (!adLevelSatisfied && adNumberSatisfied && reportStage == adStage && value >= adLevelThreshold) {
            adLevelSatisfied = true;
            instance.setOcpaAdLevelSatisfy(true);
            goReport();
        } else if (adLevelSatisfied && !adNumberSatisfied && reportStage == adStage && value >= ocpaAdNumber) {
            adNumberSatisfied = true;
            instance.setOcpaAdNumberSatisfy(true);
            goReport();
        } else {
            Logger.debug("ocpa_answer", "[activeByAnswer] 已激活或不满足激活条件 "
                    + "[homeSatisfy] " + homeSatisfied
                    + " [answerNumberSatisfy] " + answerSatisfied
                    + " [videoNumberSatisfy] " + videoSatisfied
                    + " [totalArpuSatisfy] " + arpuSatisfied
                    + " [adLevelSatisfy] " + adLevelSatisfied
                    + " [adNumberSatisfy] " + adNumberSatisfied);
        }
    }
    
    private static void goReport() {
        Logger.debug("ocpa_answer", "[activeByAnswer] goReport "
                + "[homeSatisfy] " + homeSatisfied
                + " [answerNumberSatisfy] " + answerSatisfied
                + " [videoNumberSatisfy] " + videoSatisfied
                + " [totalArpuSatisfy] " + arpuSatisfied
                + " [adLevelSatisfy] " + adLevelSatisfied
                + " [adNumberSatisfy] " + adNumberSatisfied
        );

        // Called after every newly met flag, but acts only on the call that completes the sixth.
        if (homeSatisfied && answerSatisfied
                && videoSatisfied && arpuSatisfied && adLevelSatisfied && adNumberSatisfied) {
            Logger.debug("ocpa_answer", "[activeByAnswer] 去激活");
            AppPrefs.getInstance().setNeedReportOcpaActive(true);
            UmengInitializer.initUmeng();
        }
    }

    /**
     * 广告激励视频广告收入上报
     */
    public static void onAdRevenue(int adValue) {
        Logger.debug("ocpa_answer", "[AdRevenue 当前查看广告价值]" + adValue);
        // Must run before the start level is read below, because it writes that value on first
        // use.
        initActive();
        AppPrefs appPrefs = AppPrefs.getInstance();
        // 当前广告价值
        int curRevenue = adValue > 0 ? adValue : 1;
        // 广告的总价值
        int baseValue = appPrefs.getOcpaKeyBehaviorValueTotal() + curRevenue;
        // 广告次数
        int adShowedNumber = appPrefs.getOcpaKeyBehaviorValueCount() + 1;
        // 激活设置的节点
        int adActivatedRevenue = appPrefs.getOcpaKeyBehaviorValueStart();
        // Only the latest single value is stored here; the running total goes into ValueTotal. A
        // non-positive adValue counts as 1, so an ad of 0 adds 1 to the total.
        int currentAdRevenueTotal = curRevenue;
        appPrefs.setOcpaKeyBehaviorValue(currentAdRevenueTotal);
        appPrefs.setOcpaKeyBehaviorValueTotal(baseValue);
        appPrefs.setOcpaKeyBehaviorValueCount(adShowedNumber);
        // 上一次上报激活行为的广告值总和
        int lastAdCurRevenue = appPrefs.getOcpaKeyBehaviorValueLast();
        // 固定值上报值
        int ocpaFixedValue = appPrefs.getOcpaKeyBehaviorValueFixed();

        // The fixed flag turns on when the total crosses the fixed value, for example last 30,
        // fixed 100, total 120; a total of exactly 100 does not turn it on, and nothing here
        // clears it.
        if (lastAdCurRevenue <  ocpaFixedValue && baseValue > ocpaFixedValue) {
            appPrefs.setOcpaKeyBehaviorValueIsFixed(true);
        }
        // LTV上报
        onAdLtv(adValue);

        // Read back after the update above, so a crossing in this call already takes effect.
        boolean currentAdRevenueTotalInfo = appPrefs.isOcpaKeyBehaviorValueIsFixed();
        Logger.debug("ocpa_answer", "[AdRevenue 已展示广告 "
                + "价值总和]" + baseValue
                + " [价值] " + curRevenue
                + " [次数] " + adShowedNumber
                + " [节点] " + adActivatedRevenue
                + " [上次上报价值总和] " + lastAdCurRevenue
                + " [固定上报] " + ocpaFixedValue
                + " [是否固定上报] " + currentAdRevenueTotalInfo);

        // 1. 达到某阈值,2.直接进行上报
        if ((baseValue >= adActivatedRevenue || currentAdRevenueTotalInfo) && !isOverLimitedTime()) {
            // This runs on every qualifying call, not once: with a start level of 200, a total of
            // 150 skips it, while 210 and every later total trigger it until the valid period
            // ends.
            Logger.debug("ocpa_answer", "[AdRevenue 上报]");
            // 广告上报
            reportActivation();
        }

        int adLevel = AnswerCloudConfig.getOcpaAdLevel();
        int curOcpaKeyBehaviorValueAdNumber = appPrefs.getOcpaKeyBehaviorValueAdNumber();
        // 设置的其实广告价值判断
        int exactValue = adLevel;
        // 如果广告价值没有设置，默认50
        if (adLevel == -1) {
            // Example: -1 gives 50, so an ad worth 60 adds to the ad count and one worth 40 does
            // not.
            exactValue = defaultAdValue;
        }
        if (curRevenue >= exactValue) {
            // The increment is persisted before activeByAnswer sees it, so the count survives a
            // restart.
            int curBehaviorValueAdNumber = curOcpaKeyBehaviorValueAdNumber + 1;
            appPrefs.setOcpaKeyBehaviorValueAdNumber(curBehaviorValueAdNumber);
            // 广告达标
            activeByAnswer(adStage, curBehaviorValueAdNumber);
        }
        // 激活行为
        activeByAnswer(arpuStage, baseValue);
    }
    
    /**
     * 回传LTV
     */
    public static void onAdLtv(int adValue) {
        Logger.debug("ocpa_answer", "[AdLtv 当前查看广告价值]" + adValue);
        boolean ltvSwitch = AnswerCloudConfig.isOcpaLtvEnabled();
        Logger.debug("ocpa_answer", "[AdLtv ltvSwitch]" + ltvSwitch);
        // With the switch on, every call reports LTV, with no throttle or total check.
        if (!ltvSwitch) {
            Logger.debug("ocpa_answer", "[AdLtv 云控关 不进行ltv上报]");
            return;
        }
        // 直接上报价值
        reportLtv();
    }

    private static boolean isOverLimitedTime() {
        long activeTime = AppPrefs.getInstance().getOcpaActiveSuccessTime();
        Logger.debug("ocpa_answer", "activeTime: " + activeTime + " duration "
                + (System.currentTimeMillis() - activeTime) / 60000L
                + " period " + AnswerCloudConfig.getOcpaValidPeriod());
        // A stored time of 0 means never activated, so the limit does not apply. The period is in
        // minutes: 1440 gives 86400000 ms.
        if (activeTime != 0 && System.currentTimeMillis() - activeTime
                > AnswerCloudConfig.getOcpaValidPeriod() * 60000L) {
            Logger.debug("ocpa_answer", "isOverLimitedTime: true   OcpxKeyBehaviorValidPeriod: "
                    + AnswerCloudConfig.getOcpaValidPeriod());
            return true;
        }
        return false;
    }

    /**
     * Set once per process, so the begin and interval levels are copied from config only on the
     * first onAdRevenue.
     */
    private static boolean initialized = false;

    private static void initActive() {
        Logger.debug("ocpa_answer", "[initActive isInit] " + initialized);
        if (initialized) {
            return;
        }
        // Calling equals on the constant keeps a null stored key from throwing.
        if (taskId.equals(AppPrefs.getInstance().getOcpaKeyCn2())) {
            // 云控文件开始层级
            AppPrefs.getInstance().setOcpaKeyBehaviorValueStart(AnswerCloudConfig.getOcpaLowBeginLevel());
            // 云控文件开始递增间隔
            AppPrefs.getInstance().setOcpaKeyBehaviorValueInterval(AnswerCloudConfig.getOcpaLowIntervalLevel());
        } else {
            // 云控文件开始层级
            AppPrefs.getInstance().setOcpaKeyBehaviorValueStart(AnswerCloudConfig.getOcpaBeginLevel());
            // 云控文件开始递增间隔
            AppPrefs.getInstance().setOcpaKeyBehaviorValueInterval(AnswerCloudConfig.getOcpaIntervalLevel());
        }

        initialized = true;

        Logger.debug("ocpa_answer", "[initActive begin] "
                + AppPrefs.getInstance().getOcpaKeyBehaviorValueStart()
                + " [interval] " + AppPrefs.getInstance().getOcpaKeyBehaviorValueInterval());
    }

    /**
     * Flags already true in memory are left alone; the others are loaded from AnswerPrefs, and a
     * -1 config marks the condition met and persists that.
     */
    private static void syncSatisfyFlags() {
        AnswerPrefs instance = AnswerPrefs.getInstance();
        int ocpaHomeValue = AnswerCloudConfig.getOcpaActiveTime();
        int ocpaAnswerNumber = AnswerCloudConfig.getOcpaAnswerNumber();
        int ocpaVideoNumber = AnswerCloudConfig.getOcpaVideoNumber();
        int ocpaArpuNumber = AnswerCloudConfig.getOcpaTotalArpu();
        int ocpaAdLevel = AnswerCloudConfig.getOcpaAdLevel();
        int ocpaAdNumber = AnswerCloudConfig.getOcpaAdNumber();

        if (!homeSatisfied) {
            homeSatisfied = instance.isOcpaHomeSatisfy();
            if (!homeSatisfied && ocpaHomeValue == -1) {
                homeSatisfied = true;
                instance.setOcpaHomeSatisfy(true);
            }
        }
        if (!answerSatisfied) {
            answerSatisfied = instance.isOcpaAnswerNumberSatisfy();
            if (!answerSatisfied && ocpaAnswerNumber == -1) {
                // When every config is -1, the answer count stays unmet, so activeByAnswer's
                // default of more than 1 answer still gates activation.
                if (ocpaHomeValue == -1 && ocpaVideoNumber == -1 && ocpaArpuNumber == -1
                        && ocpaAdLevel == -1 && ocpaAdNumber == -1) {
                    Logger.debug("ocpa_answer", "[activeByAnswer] 云控不激活 满足默认条件激活");
                } else {
                    answerSatisfied = true;
                    instance.setOcpaAnswerNumberSatisfy(true);
                }
            }
        }
        if (!videoSatisfied) {
            videoSatisfied = instance.isOcpaVideoNumberSatisfy();
            if (!videoSatisfied && ocpaVideoNumber == -1) {
                videoSatisfied = true;
                instance.setOcpaVideoNumberSatisfy(true);
            }
        }
        if (!arpuSatisfied) {
            arpuSatisfied = instance.isOcpaTotalArpuSatisfy();
            if (!arpuSatisfied && ocpaArpuNumber == -1) {
                arpuSatisfied = true;
                instance.setOcpaTotalArpuSatisfy(true);
            }
        }
        if (!adLevelSatisfied) {
            adLevelSatisfied = instance.isOcpaAdLevelSatisfy();
            if (!adLevelSatisfied && ocpaAdLevel == -1) {
                adLevelSatisfied = true;
                instance.setOcpaAdLevelSatisfy(true);
            }
        }
        if (!adNumberSatisfied) {
            adNumberSatisfied = instance.isOcpaAdNumberSatisfy();
            if (!adNumberSatisfied && ocpaAdNumber == -1) {
                adNumberSatisfied = true;
                instance.setOcpaAdNumberSatisfy(true);
            }
        }
    }
}
