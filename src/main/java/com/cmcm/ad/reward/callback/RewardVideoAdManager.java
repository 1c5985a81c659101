/*
 * Manages reward ads by place id: it loads or pre-caches for a sid with a ctrValue, checks whether
 * a place has a usable ad, and shows a given ad with show and download listeners.
 */
package com.cmcm.ad.reward.callback;

import android.app.Activity;

/**
 * 激励广告管理
 */
public interface RewardVideoAdManager {

    void showAd(Activity activity, RewardVideoAd rewardVideoAd, RewardAdShowListener showListener, AdEventListener adEventListener);

    void loadReward(Activity activity, String sid, int ctrValue, AdLoadCallback callback);

    boolean checkAvailable(String placeId, boolean requestNew);

    void loadCached(Activity activity, String sid, int ctrValue, AdLoadCallback callback);

}
