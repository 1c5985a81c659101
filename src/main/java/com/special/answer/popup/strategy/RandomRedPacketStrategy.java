/*
 * Shows a random red packet once its checks pass; special popup types skip every check after the
 * feature switch. On failure it reports directly to the PopupManager singleton, so the manager
 * stamps its shown time. A successful show does not call the callback here.
 */
package com.special.answer.popup.strategy;

import android.app.Activity;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.PopupManager;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;
import com.special.answer.redPacket.RandomRedPacket;
import com.special.answer.redPacket.RedPacketCooldown;

/**
 * 策略：抢红包
 */
public class RandomRedPacketStrategy extends AbstractPopupStrategy implements PopupStrategy
{
    private int popupType;

    @Override
    public void setCallback(PopupCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public boolean tryShow(Activity activity, int popupType, int extra)
    {
        this.popupType = popupType;

        if (!this.checkConditions())
        {
            // Calls the singleton instead of the stored callback, so this applies even when no
            // callback was set.
            PopupManager.getInstance().onPopupFailed();
            return false;
        }

        new RandomRedPacket(activity).showRedPacket(popupType);
        return true;
    }

    private int getIntervalMillis()
    {
        // Config gives seconds; converted to milliseconds for tryAcquireInterval.
        return AnswerCloudConfig.getRandomCaskInterval() * 1000;
    }

    /**
     * 顺序：开关、特殊场景、红包冷却、引导弹窗、保护时长、剩余数量、间隔时间、广告预缓存
     */
    private boolean checkConditions()
    {
        if (!AnswerCloudConfig.isRandomCaskEnabled())
        {
            return false;
        }

        if (isSpecialType(this.popupType))
        {
            return true;
        }

        if (!RedPacketCooldown.isExpired())
        {
            return false;
        }

        if (!AnswerPrefs.getInstance().isNewGuideDialog())
        {
            return false;
        }

        if (!this.isCoolDownPassed())
        {
            return false;
        }

        // Stops when no red packets remain.
        if (AnswerPrefs.getInstance().getRandomRedPacketAmount() <= 0)
        {
            return false;
        }

        // When it passes, this also records now for type 4, so later checks wait the full interval
        // even if the ad check below fails.
        if (!tryAcquireInterval(getTypeId(), getIntervalMillis())) //检查时段
        {
            return false;
        }

        // [广告预缓存]
        new com.cmcm.ad.waterfall.config.WaterfallRequest.Builder().setType(2).setPlacementId(AdPlacementIds.getRewardPlacementId()).build();
        // Requires a reward ad that is ready for the reward placement.
        if (!AdManager.getInstance().isAdReady(AdPlacementIds.getRewardPlacementId(), true))
        {
            return false;
        }

        if (this.isThirdType(this.popupType))
        {
        }

        return true;
    }

    /**
     * Type 4 keys this strategy's last-touch time in preferences and matches its factory id.
     */
    public int getTypeId()
    {
        return 4;
    }
}
