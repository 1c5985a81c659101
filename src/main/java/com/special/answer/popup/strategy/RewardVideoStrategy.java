/*
 * Shows a reward video ad when the video switch is on and the install is older than the protection
 * time, counted in hours. The ad's shown event reports closed, no ad reports finished so the
 * manager tries its next strategy, and finishing reports nothing.
 */
package com.special.answer.popup.strategy;

import android.app.Activity;

import com.cmcm.ad.AdPlacementIds;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.common.base.AppPrefs;
import com.special.gamebase.stats.VideoAdStats;

/**
 * 策略：奖励广告
 */
public class RewardVideoStrategy extends AbstractPopupStrategy implements PopupStrategy {

    @Override
    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean tryShow(Activity activity, int popupType, int extra) {
        if (!AnswerCloudConfig.isVideoPvAdEnabled()) {
            return false;
        }

        long installTime = AppPrefs.getInstance().getNewUserInstallTime();
        // Hours to milliseconds: a protection time of 24 needs more than 86400000 ms since
        // install.
        if (System.currentTimeMillis() - installTime < AnswerCloudConfig.getVideoPvProtectionTime() * 60 * 60 * 1000) {
            return false;
        }

        showRewardVideo(activity);
        return true;
    }

    private void showRewardVideo(Activity activity) {
        // Reports the request with the same placement and the value 21 that is also passed to the
        // fetch.
        VideoAdStats.report(11, AdPlacementIds.getBannerFallbackPlacementId(), 0, "",
                (byte) 1, (byte) 21);
        RewardPopAdManager.fetchRewardVideoAd(activity, AdPlacementIds.getBannerFallbackPlacementId(), new RewardAdCallback() {

            @Override
            public void onShown() {
                // The callback is used without a null check, so setCallback must run before
                // tryShow.
                callback.onPopupClosed();
            }

            @Override
            public void onFinished(boolean success) {
            }

            @Override
            public void onNoAd() {
                callback.onPopupFinished();
            }

        }, (byte) 21, true);
    }
}
