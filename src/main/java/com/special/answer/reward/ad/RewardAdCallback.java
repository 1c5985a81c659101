/*
 * Receives the outcome of one ad request: shown, finished with reward status, or no ad.
 */
package com.special.answer.reward.ad;

public interface RewardAdCallback {
    void onShown();

        /**
         * 广告播放完毕
         * @param rewarded 是否应该给奖励
         */
        void onFinished(boolean rewarded);

        /**
         * 没有获取到广告
         */
        void onNoAd();
}
