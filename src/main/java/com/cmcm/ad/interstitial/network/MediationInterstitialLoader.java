/*
 * Loads an interstitial through the bytedance mediation SDK on a pool thread and returns it
 * wrapped in a MediationInterstitialAd. If the SDK's mediation config has not loaded yet, the
 * request waits for the config callback before loading. Results go to loadCallback, a field that
 * every doLoad replaces, so each loader reports to the callback of its latest request.
 */
package com.cmcm.ad.interstitial.network;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.cmcm.ad.mediation.MediationAdConfig;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.platform.MediationInterstitialAd;

/**
 * 穿山甲聚合加载器
 */

public class MediationInterstitialLoader extends AsyncAdLoader {
    private String positionId;
    private String placementId;
    private AdCallback loadCallback;
    private Activity activity;

    public MediationInterstitialLoader(Activity activity, String placementId, String positionId) {
        this.activity = activity;
        this.placementId = placementId;
        this.positionId = positionId;
    }

    @Override
    protected void doLoad(boolean isPreload, AdCallback callback) {
        // Stored before the id check because the SDK callbacks below read this field, not the
        // parameter.
        loadCallback = callback;
        if (TextUtils.isEmpty(positionId)) {
            loadCallback.onError(10009, "parameter id is empty in tian ma config");
            return;
        }
        // 聚合配置未加载完成时，等待配置回调后再加载
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadGmAd();
        } else {
            // Deferred path: the load starts from the config callback, on whichever thread the SDK
            // calls it from.
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadGmAd();
                }
            });
        }
    }

    private void loadGmAd() {
        // Bound to the activity given at construction, with the Baidu and GDT slot options taken
        // from MediationAdConfig.
        final GMInterstitialAd gmAd = new GMInterstitialAd(activity, positionId);
        gmAd.loadAd(new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(MediationAdConfig.getBaiduOption())
                .setGMAdSlotGDTOption(MediationAdConfig.getGdtOption())
                .setImageAdSize(270, 405)//期望模板广告view的size
                // 音量设为0
                .setVolume(0f).build(), new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                if (loadCallback != null) {
                    // positionId is passed as the scene id, so getSceneId on the result returns
                    // the mediation ad unit id.
                    MediationInterstitialAd interstitial = new MediationInterstitialAd(placementId, positionId, gmAd);
                    loadCallback.onLoad(interstitial);
                }
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                if (loadCallback != null) {
                    loadCallback.onError(adError.code, adError.message);
                }
            }
        });
    }
}
