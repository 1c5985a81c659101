/*
 * Decides whether the in-app red packet may appear now and, if so, opens RedPacketRewardDialog.
 * tryShow runs meetsConditions, whose checks go in a fixed order: cloud switch, cooldown and guide
 * flag, newbie protection, remaining count, the interval, then reward ad readiness. Any failure
 * calls RedPacketManager.markClosed, which clears the manager's showing flag and restarts its
 * popup interval.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.waterfall.config.WaterfallRequest;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.redPacket.RedPacketCooldown;
import com.special.common.base.AppPrefs;
import com.special.utils.DebugLog;

/**
 * @Des      红包条件管理类
 */
public class RedPacketConditionChecker {

    public boolean tryShow(Activity activity) {
        // Without markClosed here the manager would keep showing set to true and refuse every
        // later attempt.
        if (!meetsConditions()) {
            RedPacketManager.getInstance().markClosed();
            return false;
        }

        DebugLog.logVerbose("RedPacket", "端内红包条件达成");
        RedPacketRewardDialog redPacketRewardDialog = new RedPacketRewardDialog();
        redPacketRewardDialog.show(activity);
        return true;
    }

    private boolean meetsConditions() {
        if (!AnswerCloudConfig.isRandomCaskEnabled()
                || !RedPacketCooldown.isExpired()
                || !AnswerPrefs.getInstance().isNewGuideDialog()) {
            return false;
        }
        if (!isOutsideNewbieProtection()) {
            DebugLog.logVerbose("RedPacket", "新手保护时间内");
            return false;
        }
        if (AnswerPrefs.getInstance().getRandomRedPacketAmount() <= 0) {
            DebugLog.logVerbose("RedPacket", "端内红包次数用完");
            return false;
        }
        // Passing this check stores the current time, so the interval is used up even if the ad
        // check below then fails.
        if (!isIntervalElapsed()) {
            DebugLog.logVerbose("RedPacket", "间隔内");
            return false;
        }

        new WaterfallRequest.Builder()
                .setType(2)
                .setPlacementId(AdPlacementIds.getRewardPlacementId())
                .build();

        if (!AdManager.getInstance().isAdReady(AdPlacementIds.getRewardPlacementId(), true)) {
            DebugLog.logVerbose("RedPacket", "没高激励视频广告");
            return false;
        }

        return true;
    }

    // 新用户保护时间
    private boolean isOutsideNewbieProtection() {
        long newUserInstallTime = AppPrefs.getInstance().getNewUserInstallTime();
        long askCount = AnswerCloudConfig.getRandomCaskCashNum();
        // The config value is read as seconds since install; with 3600 the check passes only once
        // more than one hour has elapsed.
        return System.currentTimeMillis() - newUserInstallTime > askCount * 1000L;
    }

    private boolean isIntervalElapsed() {
        int interval = AnswerCloudConfig.getRandomCaskInterval();
        long last99Touch = AnswerPrefs.getInstance().getTaskTouchLastTime(999);
        long longInterval = interval * 1000L;
        long now = System.currentTimeMillis();
        // Key 999 holds the last pass time; with an interval of 300, a pass 200 s ago gives 200000
        // <= 300000 and returns false without touching the stored time.
        if ((now - last99Touch) <= longInterval) {
            return false;
        } else {
            AnswerPrefs.getInstance().setTaskTouchLastTime(999, now);
            return true;
        }
    }

}
