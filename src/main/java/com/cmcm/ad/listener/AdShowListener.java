/*
 * Callback contract for ad display and clicks; each event carries the placement id, the placement
 * type and the count of loaded ads. Shown and clicked events come in a generic form that takes
 * AdContent and in native forms overloaded by ad object, either a full-screen item or a reward
 * video. Callers therefore pick the overload by the type of ad they hold.
 */
package com.cmcm.ad.listener;

import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.reward.callback.RewardVideoAd;

public interface AdShowListener {

    /**
     * 广告展示成功回调
     * posId：当前置入位ID
     * animType：当前置入位类型
     * nativeType：来源ID
     * adNumber：加载成功广告数量
     */
    void onAdShown(String posId, byte animType, byte nativeType, int adNumber,
                   AdContent adContent);

    /**
     * 原生广告展示成功回调
     * posId：当前置入位ID
     * animType：当前置入位类型
     * nativeType：来源ID
     * adNumber：加载成功广告数量
     */

    void onNativeShown(String posId, byte animType, byte nativeType, int adNumber,
                       FullScreenAdItem fullScreenAdItem);

    void onNativeShown(String posId, byte animType, byte nativeType, int adNumber,
                       RewardVideoAd iRewardVideoAd);


    /**
     * 广告点击回调
     * posId：当前置入位ID
     * animType：当前置入位类型
     * adNumber：加载成功的广告数量
     */
    void onAdClicked(String posId, byte animType, int adNumber, AdContent adContent);
    /**
     * 原生广告点击回调
     * posId：当前置入位ID
     * animType：当前置入位类型
     * adNumber：加载成功广告数量
     */
    void onNativeClicked(String posId, byte animType, int adNumber, FullScreenAdItem fullScreenAdItem);

    void onNativeClicked(String posId, byte animType, int adNumber, RewardVideoAd iRewardVideoAd);

}
