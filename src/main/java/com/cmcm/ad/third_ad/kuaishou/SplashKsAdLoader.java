/*
 * Loads one splash ad from KsAdSDK for a string placement id and reports every outcome to an
 * AdEventListener under channel 4. loadSplashAd first checks the id and the SDK state, and each
 * failure ends in onSplashAdLoadError with its own code. It then requests the ad, and on load it
 * builds the ad View with an interaction listener and hands it over through onSplashAdLoadSuccess.
 * The clicked flag is shared by the load call and the interaction callbacks, and it decides
 * whether the end of a show counts as a dismiss.
 */
package com.cmcm.ad.third_ad.kuaishou;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.third_ad.AdEventListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashKsAdLoader {
    /**
     * Reset at the start of each load and set by onAdClicked. It belongs to the instance, so a
     * second load on the same loader clears a click recorded by the first.
     */
    private AtomicBoolean clicked = new AtomicBoolean(false);

    public void loadSplashAd(final String splashId, final Activity activity, final AdEventListener listener) {
        clicked.set(false);
        // The checks run in order and each returns early. A null or empty id gives 50000, a
        // non-numeric id such as "abc" gives 50001, an id that parses to 0 gives 50002, and an SDK
        // that is not initialized gives 50003.
        if (TextUtils.isEmpty(splashId)) {
            if (listener != null) {
                listener.onSplashAdLoadError(4, splashId, 50000, "快手开屏获取不到开屏ID");
            }
            return;
        }
        long ksPositionId = 0;
        try {
            ksPositionId = Long.parseLong(splashId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onSplashAdLoadError(4, splashId, 50001, "快手开屏ID转换失败");
            }
            return;
        }
        if (ksPositionId == 0) {
            if (listener != null) {
                listener.onSplashAdLoadError(4, splashId, 50002, "快手开屏ID转换失败");
            }
            return;
        }
        if (!KsSdkInitializer.getInstance().isInitialized()) {
            if (listener != null) {
                listener.onSplashAdLoadError(4, splashId, 50003, "快手SDK没有初始化");
            }
            return;
        }

        KsScene scene = new KsScene.Builder(ksPositionId).build(); // ad Slot 配置

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // A request failure passes the SDK code and message through unchanged, and so does
                // a show failure further down.
                AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告请求失败 code：" + code + "  msg：" + msg);
                if (listener != null) {
                    listener.onSplashAdLoadError(4, splashId, code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告请求填充" + adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd kSplashScreenAd) {
                AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告请求成功");
                // 注册广告展示回调
                KsSplashScreenAd.SplashScreenAdInteractionListener mKsSplashScreenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告点击");
                        clicked.set(true);
                        if (listener != null) {
                            listener.onSplashAdClick(4, splashId);
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告展示失败 code:" + code + "  msg:" + msg);
                        if (listener != null) {
                            listener.onSplashAdLoadError(4, splashId, code, msg);
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告展示结束");
                        // After a click, the end of the show is not reported as a dismiss, so for
                        // that ad the listener gets onSplashAdClick instead of onSplashAdDismiss.
                        if (!clicked.get()) {
                            if (listener != null) {
                                listener.onSplashAdDismiss(4, splashId);
                            }
                        }
                    }

                    @Override
                    public void onAdShowStart() {
                        AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告展示开始");
                        if (listener != null) {
                            listener.onSplashAdShow(4, splashId, 0);
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        AdLogger.logError("SplashKsAdLogic", "快手开屏⾓告, ⾓告展示跳过");
                        if (listener != null) {
                            listener.onSplashAdSkip(4, splashId);
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }
                };
                // 获取⾓告展示View
                View splashAdView = kSplashScreenAd.getView(activity, mKsSplashScreenAdInteractionListener);
                // The View comes from getView, given the caller's Activity and the interaction
                // listener. The listener receives it on load success, and showing it is left to
                // the listener.
                if (listener != null) {
                    listener.onSplashAdLoadSuccess(4, splashId, splashAdView);
                }
            }
        });


    }
}
