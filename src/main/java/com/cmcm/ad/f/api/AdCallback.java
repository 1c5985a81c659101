/*
 * Receives either one loaded interstitial ad or a load failure with its code and message.
 */
package com.cmcm.ad.f.api;

/**
 * 广告加载回调
 */

public interface AdCallback {
    void onLoad(InterstitialAd rewardAd);
    /**
     * 加载广告失败
     */
    void onError(int code, String message);
}
