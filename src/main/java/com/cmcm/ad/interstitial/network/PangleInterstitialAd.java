/*
 * Adapts one express interstitial position of the ad SDK to the AdSource contract used by the
 * interstitial loader. doLoad builds a single-ad request for the position id and turns the SDK
 * listener's outcomes into AdCallback calls, wrapping the first returned ad in a TtExpressAd.
 */
package com.cmcm.ad.interstitial.network;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.f.platform.TtExpressAd;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.third_ad.toutiao.TtAdLoader;
import com.special.base.application.BaseApplication;

import java.util.List;

/**
 * 插屏广告
 */
public class PangleInterstitialAd extends AsyncAdLoader {

    /**
     * Passed through unchanged to TtExpressAd; codeId is the SDK position that the request uses.
     */
    private String placeId2;
    private String codeId;
    private Activity activity;

    public PangleInterstitialAd(Activity activity, String placeId2, String codeId) {
        this.activity = activity;
        this.placeId2 = placeId2;
        this.codeId = codeId;
    }

    @Override
    protected void doLoad(boolean proload, final AdCallback callback) {
        // An empty position id fails at once with 10009, without calling the SDK.
        if (TextUtils.isEmpty(codeId)) {
            callback.onError(10009, "parameter id is empty in tian ma config");
            return;
        }
        TTAdNative adNative = TtAdLoader.getAdManager().createAdNative(BaseApplication.getContext());
        // Requests exactly one ad with an accepted express view size of 270 by 405.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(270.f, 405.f)
                .build();
        //加载插屏广告
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is reported as error 10001, the same code InterstitialLoadTask
                // uses for a null ad.
                if (ads == null || ads.size() == 0) {
                    if (callback != null) {
                        callback.onError(10001, "IInterstitialAd is null");
                    }
                    return;
                }
                if (callback != null) {
                    // Only the first ad is wrapped; setAdCount(1) asks for no more than one.
                    TtExpressAd ttExpressAd = new TtExpressAd(placeId2, codeId, ads.get(0));
                    callback.onLoad(ttExpressAd);
                }
            }
        });

    }


}
