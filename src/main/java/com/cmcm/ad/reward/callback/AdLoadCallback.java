/*
 * Receives a load failure's code and message, the loaded ad, or a cache notice.
 */
package com.cmcm.ad.reward.callback;

public interface AdLoadCallback {

    void onLoadFail(int errorCode, String errorMsg);

    void onLoaded(RewardVideoAd ad);

    void onCached(RewardVideoAd rewardVideoAd);
}
