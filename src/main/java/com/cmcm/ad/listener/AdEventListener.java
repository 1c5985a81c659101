/*
 * Callback contract for ad failures and video closes, each reported with the placement id and
 * placement type. The error callback is overloaded by the kind of ad object, so an implementation
 * handles full-screen, reward video and interstitial failures separately.
 */
package com.cmcm.ad.listener;

import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.f.api.InterstitialAd;

public interface AdEventListener {

    /**
     * 原生广告error 回调
     * posId：当前置入位ID
     * animType：当前置入位类型
     * errorCode：错误码
     */
    void onAdError(String posId, byte animType, int errorCode, FullScreenAdItem fullScreenAdItem);

    void onAdError(String posId, byte animType, int errorCode, RewardVideoAd iRewardVideoAd);

    void onAdError(String posId, byte animType, int errorCode,InterstitialAd interstitialAd);

    void onNativeErrorMessage(String posId, byte animType, int errorCode,String errorMessage,RewardVideoAd iRewardVideoAd);

    /**
     * 视频广告关闭回调
     * posId：当前置入位ID
     * animType：当前置入位类型
     * adNumber：加载成功广告数量
     */
    void onNativeClose(String posId, byte animType, int adNumber, RewardVideoAd iRewardVideoAd);
}
