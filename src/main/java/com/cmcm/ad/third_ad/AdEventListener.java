/*
 * Callback contract for splash ad events, from request through load, show, click, skip, timeout
 * and dismiss. Every method carries the ad channel number, and all but onSplashAdRequest also
 * carry the placement id.
 */
package com.cmcm.ad.third_ad;

import android.view.View;

public interface AdEventListener {
    void onSplashAdRequest(int adChannel);
    void onSplashAdLoadSuccessAndShowAd(int adChannel, String posId);
    void onSplashAdShow(int adChannel,String posId,int duration);
    void onSplashAdLoadError(int adChannel, String posId, int errcode, String desc);
    void onSplashAdLoadSuccess(int adChannel, String posId, View adView);
    void onSplashAdTimeout(int adChannel, String posId);
    void onSplashAdClick(int adChannel, String posId);
    void onSplashAdSkip(int adChannel, String posId);//开屏跳过
    void onSplashAdDismiss(int adChannel, String posId);//开屏结束
}
