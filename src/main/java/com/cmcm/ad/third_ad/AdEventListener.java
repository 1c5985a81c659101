package com.cmcm.ad.third_ad;

import android.view.View;

/**
 * Ad lifecycle callbacks. adChannel identifies the ad platform; for example, SplashKsAdLoader
 * always passes 4.
 */
public interface AdEventListener {
    void onAdRequest(int adChannel);
    void onAdReady(int adChannel, String posId);
    /**
     * duration may be 0 when the platform does not report a length.
     */
    void onAdStart(int adChannel,String posId,int duration);
    void onAdError(int adChannel, String posId, int errcode, String desc);
    void onAdViewReady(int adChannel, String posId, View adView);
    void onAdExposed(int adChannel, String posId);
    void onAdClick(int adChannel, String posId);
    void onAdSkip(int adChannel, String posId);//开屏跳过
    void onAdEnd(int adChannel, String posId);//开屏结束
}
