/*
 * Decides for each answer step whether to show a rewarded video ad, and signals the end of the ad
 * flow through RewardAdCallback. Nothing happens while the feature switch is off. When the
 * scheduler declines at step 5 or later, the callback fires at once. When an ad is shown, a
 * forecast toast for the step's amount appears and the scheduler's answer gap is reset. The
 * callback also fires when the ad finishes or when no ad is available.
 */
package com.special.answer.answer;

import android.app.Activity;

import com.special.answer.reward.RewardToastFactory;
import com.special.answer.reward.ad.QuestionAdScheduler;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.utils.ToastUtils;

/**
 * @function 奖励视频帮助类
 */

public class RewardAdHelper {

    public interface RewardAdCallback {
        // 奖励视频流程结束回调
        void showRewardVideoAdCallback();
    }

    /**
     * @function 按答题进度展示奖励视频
     */
    public static void showRewardAd(Activity context, int step, int showType, RewardAdCallback callback) {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        boolean showRewardPop = QuestionAdScheduler.shouldShowAd(step);
        // Below step 5 with no ad scheduled, the callback is never called.
        if (!showRewardPop) {
            // 第五题起直接回调
            if (step >= 5) {
                callback.showRewardVideoAdCallback();
            }
            return;
        }
        RewardPopAdManager.showRewardAd(context, new com.special.answer.reward.ad.RewardAdCallback() {
            @Override
            public void onNoAd() {
                ToastUtils.showToast(BaseApplication.getContext(), "广告展示失败").show();
                if (callback != null && context != null) {
                    callback.showRewardVideoAdCallback();
                }
            }

            @Override
            public void onShown() {
                rewardByStep(step);
                QuestionAdScheduler.resetAnswerGap();
            }

            @Override
            public void onFinished(boolean success) {
                if (callback != null && context != null) {
                    callback.showRewardVideoAdCallback();
                }
            }
        }, (byte) 2);
    }

    /**
     * Skips the step schedule and hands the caller's callback and type straight to the ad manager;
     * only the feature switch still gates it.
     */
    public static void showRewardAdWithType(Activity context, byte type, com.special.answer.reward.ad.RewardAdCallback callback) {
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        RewardPopAdManager.showRewardAd(context, callback, type);
    }

    /**
     * Only steps 5, 10, 15, 20 and 25 map to an amount. For example, step 15 gives a toast for 43,
     * with 300 as the second argument. Any other step shows no toast.
     */
    private static void rewardByStep(int step) {
        int amount;
        switch (step) {
            case 5:
                amount = 50;
                break;
            case 10:
                amount = 46;
                break;
            case 15:
                amount = 43;
                break;
            case 20:
                amount = 39;
                break;
            case 25:
                amount = 36;
                break;
            default:
                amount = 0;
                break;
        }
        if (amount != 0) {
            RewardToastFactory.makeForecastToast(amount, 300);
        }
    }

}
