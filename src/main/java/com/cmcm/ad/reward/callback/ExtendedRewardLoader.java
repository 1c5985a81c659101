/*
 * Loads a reward ad for a client id and reports the result through an AdLoadCallback.
 */
package com.cmcm.ad.reward.callback;

/**
 * 描述：额外的广告拉取
 */
public interface ExtendedRewardLoader {
    void loadReward(boolean cacheEnable, int orientation, String clientId, final AdLoadCallback rewardVideoListener);
}
