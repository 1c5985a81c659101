/*
 * Loads a full-screen splash ad via TTAdNative and relays its events to an AdEventListener.
 * loadSplash sizes the request to the device screen and passes waitTimeMs as the load timeout. On
 * success it attaches an interaction listener and hands the splash view to the listener. This
 * class never adds that view to a view hierarchy itself. Every listener call passes 1 as its first
 * argument.
 */
package com.cmcm.ad.third_ad.toutiao;

import android.view.View;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cmcm.ad.third_ad.AdEventListener;
import com.special.base.application.BaseApplication;
import com.special.utils.DebugLog;
import com.special.utils.DeviceUtil;

public class SplashLoader {
    private static final String TAG = "k";
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static SplashLoader instance = null;

    public static SplashLoader getInstance() {
        if (instance == null) {
            instance = new SplashLoader();
        }

        return instance;
    }

    public void loadSplash(String slotId, int waitTimeMs, AdEventListener listener) {
        // A new TTAdNative is made on each call from TtAdLoader's manager, with no check of
        // TTInitializer state.
        TTAdNative ttAdNative = TtAdLoader.getAdManager().createAdNative(BaseApplication.getContext());
        DebugLog.logWarn("Splash", "开始加载头条开屏 ttAdNative:" + ttAdNative);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceUtil.getScreenWidth(BaseApplication.getContext()), DeviceUtil.getScreenHeight(BaseApplication.getContext()))
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int i, String s) {
                listener.onSplashAdLoadError(1, slotId, i, s);
            }

            @Override
            @MainThread
            public void onTimeout() {
                listener.onSplashAdTimeout(1, slotId);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // The interaction listener is set before the view is handed out, so events from
                // the shown view reach the listener.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        listener.onSplashAdClick(1, slotId);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // The ecpm reported here is always 0.
                        listener.onSplashAdShow(1, slotId, 0);
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onSplashAdSkip(1, slotId);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // onAdTimeOver is reported to the listener as a dismiss.
                        listener.onSplashAdDismiss(1, slotId);
                    }

                });
                View splashView = ttSplashAd.getSplashView();
                listener.onSplashAdLoadSuccess(1, slotId, splashView);
            }
        }, waitTimeMs);
    }
}
