/*
 * Loads one interstitial through UnifiedInterstitialAD on a pool thread and hands back a
 * GdtInterstitialAd wrapper. The SDK object and the show listener live in the loader, not in the
 * wrapper. The inner wrapper writes its listener into the loader's field and shows the loader's
 * current gdtAd. The SDK listener created in doLoad forwards exposure, click, open, leave and
 * close events to whatever listener is in that field at the time. Load results go to the callback
 * captured in doLoad.
 */
package com.cmcm.ad.interstitial.network;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.f.platform.RewardAdBase;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.special.utils.Logger;

/**
 * 插屏广告广点通加载器
 */

public class GdtInterstitialLoader extends AsyncAdLoader {

    private UnifiedInterstitialAD gdtAd;
    /**
     * Null until the wrapper's setListener runs; any show events before that are only logged.
     */
    private InterstitialShowListener interactionListener;
    private Activity activity;
    private String appId;
    private String positionId;

    public GdtInterstitialLoader(Activity activity, String appId, String positionId) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = parsePositionId(positionId);
    }

    // 含"_"时取其后的第二段作为广告位id
    private String parsePositionId(String key) {
        // For example, "app_12345" yields "12345". With several underscores only the second
        // segment is kept, so "a_b_c" yields "b". A key with no underscore is used unchanged.
        if (key != null && key.contains("_")) {
            key = key.split("_")[1];
        }
        Logger.d("parameterId:" + key);
        return key;
    }

    @Override
    protected void doLoad(final boolean isPreload, final AdCallback callback) {
        // Checked at load time, so a bad id is reported through the callback on the pool thread
        // rather than thrown from the constructor.
        if (TextUtils.isEmpty(positionId)) {
            callback.onError(10009, "parameter id is empty in tian ma config");
            return;
        }
        if(activity == null) {
            callback.onError(10015, "load activity is null");
            return;
        }
        // Each doLoad replaces gdtAd, and the wrappers read this field when they are shown.
        gdtAd = new UnifiedInterstitialAD(activity, positionId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {//广告加载成功回调
                Logger.d("GDT onADReceive");
                if (callback != null) {
                    // appId becomes the wrapper's placement id and positionId its scene id,
                    // following the constructor order of RewardAdBase.
                    GdtInterstitialAd ad = new GdtInterstitialAd(appId, positionId);
                    callback.onLoad(ad);
                }
            }

            @Override
            public void onVideoCached() {//视频素材缓存完成回调
                Logger.d("GDT onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {//广告加载失败回调
                Logger.d("GDT onNoAD");
                if (callback != null) {
                    callback.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {//广告打开回调
                Logger.d("GDT onADOpened");
                if (interactionListener != null) {
                    interactionListener.onAdOpened();
                }
            }

            @Override
            public void onADExposure() {//广告曝光回调
                Logger.d("GDT onADExposure");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onADClicked() {//广告点击回调
                Logger.d("GDT onADClicked");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {//离开当前应用的回调
                Logger.d("GDT onADLeftApplication");
                if (interactionListener != null) {
                    interactionListener.onAdLeftApplication();
                }
            }

            @Override
            public void onADClosed() { //广告关闭回调
                Logger.d("GDT onADClosed");
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            // Render outcomes are only logged; nothing from render success or failure reaches the
            // show listener.
            @Override
            public void onRenderSuccess() {//插屏广告渲染成功回调
                Logger.d("GDT onRenderSuccess");
            }

            @Override
            public void onRenderFail() {//插屏广告渲染失败回调
                Logger.d("GDT onRenderFail");
            }
        });
        gdtAd.loadAD();// 加载广告
    }

    /**
     * This is a non-static inner class: it reaches the enclosing loader's gdtAd and
     * interactionListener, so it keeps that loader alive.
     */
    class GdtInterstitialAd extends RewardAdBase {

        public GdtInterstitialAd(String placementId, String sceneId) {
            super(placementId, sceneId);
        }

        @Override
        public void setListener(InterstitialShowListener listener) {
            interactionListener = listener;
        }

        @Override
        public boolean isReady() {
            if (isShown()) {
                return false;
            }
            // Expires AdCacheConfig.BASE_CACHE_MILLIS after the wrapper was built, and is never
            // ready once shown.
            return (System.currentTimeMillis() - getLoadTime()) < AdCacheConfig.BASE_CACHE_MILLIS;
        }

        @Override
        public byte getSourceType() {
            return 2;
        }

        @Override
        public int getSourceId() {
            return 500;
        }

        @Override
        public String getSdkPackage() {
            return "com.gdt.ad";
        }

        /**
         * 展示广告
         *
         * @param showActivity 展示所用的activity
         */
        @Override
        public void show(Activity showActivity) {
            if (gdtAd != null) {
                gdtAd.show(showActivity);
            }
            markShown();
        }

        @Override
        public int getInteractionType() {
            // Maps the SDK ad pattern type: 1 to 6, 2 to 7, 3 to 8 and 4 to 9. Any other value, or
            // the absence of an SDK ad, gives 5.
            if (gdtAd != null) {
                int gdtInteract = gdtAd.getAdPatternType();
                switch (gdtInteract) {
                    case 1:
                        return 6;
                    case 2:
                        return 7;
                    case 3:
                        return 8;
                    case 4:
                        return 9;
                    default:
                        return 5;
                }
            }
            return 5;
        }
    }
}
