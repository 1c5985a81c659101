/*
 * Loads a splash ad through GMSplashAd and shows it in a container supplied by the caller.
 * loadSplashAd registers an interaction listener, builds a slot request sized to the screen and
 * starts the load. The load callback then shows the ad in the container, and the interaction
 * callbacks relay show, click, skip, dismiss and failures. Each callback first checks that the
 * activity is not destroyed; if it is, the ad is destroyed and nothing is reported. Every listener
 * call passes 5 as its first argument, and load success, load failure, show, show failure and
 * click also go to the SDK event tracker under one request id.
 */
package com.cmcm.ad.third_ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.third_ad.AdEventListener;
import com.special.base.application.BaseApplication;
import com.special.common.util.ActivityUtils;
import com.special.utils.ScreenUtils2;

import java.util.UUID;

public class PangleSplashLoader {
    public void loadSplashAd(Activity activity, ViewGroup container, String slotId, AdEventListener listener) {
        //创建开屏广告加载类
        GMSplashAd splashAd = new GMSplashAd(activity, slotId);

        // One id per load call, shared by every tracking event this ad produces below.
        String mRequestId = UUID.randomUUID().toString();
        //设置开屏广告监听
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                // A destroyed activity gets the ad destroyed and no event reported; the same guard
                // opens every callback in this method.
                if (!isActivityAlive(activity)) {
                    splashAd.destroy();
                    return;
                }
                // The click is reported to the listener before it is tracked, together with the
                // ecpm info of the shown ad.
                listener.onSplashAdClick(5, slotId);
                // getShowEcpm may return null, and then the rit id and ecpm are tracked as empty
                // strings.
                GMAdEcpmInfo adExtraData = splashAd.getShowEcpm();
                String networkRitId = "";
                String preEcpm = "";
                if(adExtraData!=null) {
                    networkRitId = adExtraData.getAdNetworkRitId();
                    preEcpm = adExtraData.getPreEcpm();
                }
                //上报点击埋点
                AdSdk.getInstance().getEventTracker().track(
                        (byte) 2,
                        preEcpm,
                        (byte) 6,
                        AdPlacementIds.AdUnitIds.headUnitId,
                        networkRitId,
                        -1,
                        7,
                        mRequestId
                );
            }

            @Override
            public void onAdShow() {
                if (!isActivityAlive(activity)) {
                    splashAd.destroy();
                    return;
                }
                GMAdEcpmInfo adExtraData = splashAd.getShowEcpm();
                String networkRitId = "";
                String preEcpm = "";
                if(adExtraData!=null) {
                    networkRitId = adExtraData.getAdNetworkRitId();
                    preEcpm = adExtraData.getPreEcpm();
                }

                // Turns the ecpm text into the listener's integer by dividing by 100 and
                // truncating. For example, "350" gives 3 and a negative value gives 0. An empty
                // string, as when there is no ecpm info, throws NumberFormatException and leaves
                // 0.
                int ecpm = 0;
                try {
                    float f = Float.parseFloat(preEcpm);

                    ecpm =  f < 0 ? 0 : (int) (f / 100);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                listener.onSplashAdShow(5, slotId, ecpm);
                //上报广告展示
                AdSdk.getInstance().getEventTracker().track(
                        (byte) 1,
                        preEcpm,
                        (byte) 6,
                        AdPlacementIds.AdUnitIds.headUnitId,
                        networkRitId,
                        -1,
                        7,
                        mRequestId
                );
            }

            @Override
            public void onAdShowFail(AdError adError) {
                if (!isActivityAlive(activity)) {
                    splashAd.destroy();
                    return;
                }
                // A show failure reaches the listener as a load error, carrying the SDK's code and
                // message.
                listener.onSplashAdLoadError(5, slotId, adError.code, adError.message);
                GMAdEcpmInfo adExtraData = splashAd.getShowEcpm();
                String networkRitId = "";
                String preEcpm = "";
                if(adExtraData!=null) {
                    networkRitId = adExtraData.getAdNetworkRitId();
                    preEcpm = adExtraData.getPreEcpm();
                }
                //上报广告展示失败
                AdSdk.getInstance().getEventTracker().track(
                        (byte) 8,
                        preEcpm,
                        (byte) 6,
                        AdPlacementIds.AdUnitIds.headUnitId,
                        networkRitId,
                        adError == null ? -1 : adError.code,
                        7,
                        mRequestId
                );
            }

            // Skip and dismiss are only relayed to the listener, with no tracking event.
            @Override
            public void onAdSkip() {
                if (!isActivityAlive(activity)) {
                    splashAd.destroy();
                    return;
                }
                listener.onSplashAdSkip(5, slotId);
            }

            @Override
            public void onAdDismiss() {
                if (!isActivityAlive(activity)) {
                    splashAd.destroy();
                    return;
                }
                listener.onSplashAdDismiss(5, slotId);
            }
        });

        // The screen size comes from the application context. A non-positive width falls back to
        // 1080 and a non-positive height to 1920, so a width of 0 becomes 1080.
        int width = ScreenUtils2.getScreenWidth(BaseApplication.getContext());
        int height = ScreenUtils2.getScreenHeight(BaseApplication.getContext());
        width = width <= 0 ? 1080 : width;
        height = height <= 0 ? 1920 : height;

        //创建开屏广告请求参数，广告view大小与屏幕大小一致
        GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
                .setImageAdSize(width, height)
                .setTimeOut(5000)
                .setMuted(true)
                .setSplashPreLoad(true)
                .setSplashButtonType(1)
                .setDownloadType(0)
                .build();

        //请求广告，加载成功后展示到容器中
        splashAd.loadAd(adSlot, new PangleNetworkRequestInfo(AdPlacementIds.AdUnitIds.getSdkVersion(), AdPlacementIds.AdUnitIds.getChannelId()),
            new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadFail(AdError adError) {
                    if (!isActivityAlive(activity)) {
                        splashAd.destroy();
                        return;
                    }
                    // Load failure goes to the listener first; the rit id and ecpm for tracking
                    // are then read from splashAd directly instead of from getShowEcpm.
                    listener.onSplashAdLoadError(5, slotId, adError.code, adError.message);
                    String networkRitId = splashAd.getAdNetworkRitId();
                    String preEcpm = splashAd.getPreEcpm();
                    //上报广告拉取失败
                    AdSdk.getInstance().getEventTracker().track(
                            (byte) 15,
                            preEcpm,
                            (byte) 6,
                            AdPlacementIds.AdUnitIds.headUnitId,
                            networkRitId,
                            adError.code,
                            7,
                            mRequestId
                    );
                }

                @Override
                public void onSplashAdLoadSuccess() {
                    if (!isActivityAlive(activity)) {
                        splashAd.destroy();
                        return;
                    }
                    // Success is reported before showAd and whether or not a container was given.
                    listener.onSplashAdLoadSuccessAndShowAd(5, slotId);
                    String networkRitId = splashAd.getAdNetworkRitId();
                    String preEcpm = splashAd.getPreEcpm();
                    //上报广告拉取成功
                    AdSdk.getInstance().getEventTracker().track(
                            (byte) 13,
                            preEcpm,
                            (byte) 6,
                            AdPlacementIds.AdUnitIds.headUnitId,
                            networkRitId,
                            -1,
                            7,
                            mRequestId
                    );

                    // With a null container the ad is loaded and reported but never shown by this
                    // method.
                    if (container != null) {
                        container.removeAllViews();
                        // The container is cleared and made visible before showAd places the
                        // splash in it.
                        container.setVisibility(View.VISIBLE);
                        splashAd.showAd(container);
                    }
                }

                @Override
                public void onAdLoadTimeout() {
                    if (!isActivityAlive(activity)) {
                        splashAd.destroy();
                        return;
                    }
                    // Unlike the other callbacks, this one checks the listener for null; a timeout
                    // sends no tracking event.
                    if (listener != null) {
                        listener.onSplashAdTimeout(5, slotId);
                    }
                }
            });
    }

    private boolean isActivityAlive(Activity activity) {
        return !ActivityUtils.isDestroyed(activity);
    }

}
