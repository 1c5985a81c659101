/*
 * Platform-layer logic for a single place: it checks availability, requests or pre-caches an ad
 * with a ctrValue, and shows either its own ad or a given one with listeners.
 */
package com.cmcm.ad.reward.callback;

import android.app.Activity;

/**
 * 描述：处理激励视频平台层封装
 */
public interface RewardVideoPlaceLogic {

    boolean checkAvailable(boolean requestNew);

    void show(Activity activity);

    void showAd(Activity activity, RewardVideoAd rewardVideoAd, RewardAdShowListener showListener, AdEventListener adEventListener);

    void request(int ctrValue, final AdLoadCallback callback);

    /**
     * 预缓存视频
     */
    void requestCached(int ctrValue, final AdLoadCallback callback);

}
