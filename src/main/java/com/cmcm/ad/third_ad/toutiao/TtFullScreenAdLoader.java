/*
 * Loads a TTFullScreenVideoAd for a given code id and reports through an AdErrorInfo callback.
 * onResult needs TTInitializer to report the SDK as initialized and reuses TtAdLoader's shared
 * manager. It builds an AdSlot with fixed sizes and the chosen orientation, then forwards load,
 * error and cache events, wrapping a loaded ad in TtFullScreenAd.
 */
package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.interfaces.AdResultCallback;
import com.special.base.application.BaseApplication;

/**
 * Tt全屏广告加载器
 */
public class TtFullScreenAdLoader implements AdResultCallback {

    private int orientationType = 2;
    private TTAdNative adNative;
    /**
     * This code and message are used both when the manager is unavailable and when the SDK
     * delivers a null ad.
     */
    int errorCode = 10001;
    String errorMessage = "IFullScreenVideoAd is null";
    @Override
    public void onResult(boolean fromLocal, int orientation, String adId, final AdErrorInfo callback) {
        TTAdManager ttAdManager = null;

        // When the SDK is unavailable, the callback is told through onError before returning.
        if (TTInitializer.getInstance().isInitialized()) {
            ttAdManager = TtAdLoader.getAdManager();
        }

        if (null == ttAdManager) {
            if (callback != null) {
                callback.onError(errorCode, errorMessage);
            }
            return;
        }

        // Example: an orientation of 2 gives slot orientation 2, while 1 or any other value gives
        // 1.
        int resultOrientationType = orientation == orientationType ? 2 : 1;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500, 500)//dp
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(resultOrientationType)
                .build();

        // Kept in a field, so a second onResult on the same instance replaces the first.
        adNative = ttAdManager.
                createAdNative(BaseApplication.getContext());

        if (adNative != null) {
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    if (ad == null) {
                        // Routes a null ad through this listener's own onError, so the callback
                        // sees error 10001 just as for an SDK failure.
                        onError(errorCode, errorMessage);
                        return;
                    }

                    if (callback != null) {
                        callback.onLoad(new TtFullScreenAd(ad));
                    }
                }

                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

                    if (callback != null) {
                        // Forwards the cache event with null rather than the cached ad; the
                        // no-argument cache variant does nothing.
                        callback.onCached(null);
                    }
                }
            });

        }
    }
}
