/*
 * Keeps at most one cached interstitial for one placement and coordinates a visible load and a
 * hidden preload that may overlap. loadAd records which kind was requested and stores its
 * callback. It then answers at once from a still-ready cache, joins a load already in flight, or
 * starts a new one through InterstitialLoader; results fan out to both stored callbacks.
 * showInterstitialAd accepts only the cached instance and wraps the caller's listener with
 * reporting and tracking. It clears state on show, close or show error, so the next loadAd fetches
 * a fresh ad.
 */
package com.cmcm.ad.interstitial.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.record.AdShowRecorder;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.interstitial.load.InterstitialLoader;
import com.cmcm.ad.f.platform.RewardAdBase;
import com.cmcm.ad.mediation.RewardResult;
import com.cmcm.ad.core.AdSdk;
import com.special.utils.Logger;

/**
 * 插屏广告加载及展示
 */

public class AdAggregationLoader {
    private String placementId;

    /**
     * Fetches from the ad sources configured for this placement; its cancel is called when a shown
     * ad closes.
     */
    private InterstitialLoader configStore;
    private Handler mainHandler;
    /**
     * True while a fetch is in flight. A second loadAd during this time only registers its
     * callback and waits for the same result.
     */
    private volatile boolean loading;
    private volatile boolean loadRequested;
    private volatile boolean preloadRequested;
    /**
     * The last loaded ad. showInterstitialAd checks identity against it, and resetState clears it.
     */
    private InterstitialAd cachedAd;
    private AdCallback preloadCallback;
    private AdCallback loadCallback;

    public AdAggregationLoader(String placementId) {
        this.placementId = placementId;
        mainHandler = new Handler(Looper.getMainLooper());
        configStore = new InterstitialLoader(placementId, mainHandler);
    }

    /**
     * Set by a visible loadAd and cleared by resetState on a load error, show, close or show
     * error.
     */
    public boolean isLoadRequested() {
        return loadRequested;
    }

    public boolean isPreloadRequested() {
        return preloadRequested;
    }

    /**
     * True only for a cached ad that still reports ready, so a shown or expired ad counts as no
     * cache.
     */
    public boolean hasCachedAd() {
        if (cachedAd == null) {
            return false;
        }
        return cachedAd.isReady();
    }

    public void showInterstitialAd(final Activity activity, final InterstitialAd ad, final InterstitialShowListener listener) {
        Logger.d(ad.getPlacementId() + ":InterstitialAdManager [showInterstitialAd]");
        //判断activity是否存在
        if (activity == null || activity.isFinishing()) {
            Logger.d(ad.getPlacementId() + ":InterstitialAdManager [showInterstitialAd] activity is null or isFinishing ");
            // Fails before any state change, so the cache and callbacks stay as they were and the
            // same ad can be shown later from a live activity.
            AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 8, 10007, null);
            if (listener != null) {
                listener.onShowError(10007, "activity is null or isFinishing");
            }
            return;
        }
        //判断传入的广告与内部缓存的广告是否为同一个对象，如果不是，说明参数有误
        if (ad != cachedAd) {
            Logger.d(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] parameter error");
            AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 8, 10005, null);
            if (listener != null) {
                listener.onShowError(10005, "parameter error");
            }
            return;
        }
        //缓存的插屏广告是否准备就绪
        if (!hasCachedAd()) {
            Logger.d(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] reward video ad data not ready");
            AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 8, 10005, null);
            if (listener != null) {
                listener.onShowError(10006, "video ad data not load");
            }
            return;
        }
        // The cached ad must be a RewardAdBase, because setListener and show are defined there.
        RewardAdBase rewardAd = (RewardAdBase) ad;
        //设置广告交互监听器
        rewardAd.setListener(new InterstitialShowListener() {
            @Override
            public void onAdShow() {//广告展示
                Logger.i(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] onAdShow");
                //数据回传
                AdManager.getInstance().reportShow(ad.getSdkPackage(), ad.getPlacementId(), ad.getSceneId(), ad.getSourceId());
                AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 1, 0, ad);

                if (listener != null) {
                    listener.onAdShow();
                }

                // Clearing state on display drops the cache, so a loadAd made while this ad is
                // still on screen fetches a new one. The load callbacks are kept until close or
                // error.
                resetState();

                AdShowRecorder.recordShow(placementId);
            }

            @Override
            public void onAdClick() {//广告点击
                Logger.i(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] onAdVideoBarClick");
                //数据回传
                AdManager.getInstance().reportClick(ad.getSdkPackage(), ad.getPlacementId(), ad.getSceneId(), ad.getSourceId());
                AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 2, 0, ad);

                if (listener != null) {
                    listener.onAdClick();
                }

            }

            @Override
            public void onAdClose() {//广告关闭
                Logger.i(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] onAdClose");
                AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 9, 0, ad);

                //清除缓存
                configStore.cancel();
                // State and callbacks are cleared before the caller's onAdClose runs, so a loadAd
                // issued from that callback starts a fresh fetch with its own callback.
                resetState();
                clearCallbacks();

                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onAdOpened() {
                Logger.i(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] onAdOpened");
                if (listener != null) {
                    listener.onAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                Logger.i(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] onAdLeftApplication");
                if (listener != null) {
                    listener.onAdLeftApplication();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoSkip() {
                if (listener != null) {
                    listener.onVideoSkip();
                }
            }

            @Override
            public void onReward(RewardResult rewardResult) {
                if (listener != null) {
                    listener.onReward(rewardResult);
                }
            }


            @Override
            public void onShowError(int code, String message) {
                Logger.d(ad.getPlacementId() + ":InterstitialAdAggregationLoader [showInterstitialAd] onAdError, code is " + code);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 8, code, ad);

                // Uses the same order as close: state is cleared first, so the caller may reload
                // from inside onShowError.
                resetState();
                clearCallbacks();

                if (listener != null) {
                    listener.onShowError(code, message);
                }
            }

        });

        //数据上报展示前的请求参数
        AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 12, 0, ad);
        // The listener is installed before show; the express wrapper depends on this to display
        // the ad after rendering.
        rewardAd.show(activity);
    }

    public void loadAd(Activity activity, final boolean isPreload, final AdCallback callback) {
        //判断该广告位是否有配置
        if (configStore.getAdSources(activity).isEmpty()) {
            callback.onError(10009, "place id not in tian ma config");
            return;
        }

        if (isPreload) { //是否为隐藏
            preloadRequested = true;
            preloadCallback = callback;
        } else {
            // A visible load drops any pending preload callback, so that caller is never notified.
            // A preload issued after a visible load keeps both callbacks.
            loadRequested = true;
            loadCallback = callback;
            preloadCallback = null;
        }

        //判断缓存
        if (hasCachedAd()) {
            Logger.i(placementId + ":AdAggregationLoader [loadAd] getAdCache success from cache");
            // A cache hit notifies every stored callback again, including callbacks an earlier
            // load already notified, because dispatchLoaded does not clear them.
            dispatchLoaded(cachedAd);
            return;
        }

        // Joins the in-flight fetch: the callback stored above is read when that fetch completes.
        if (loading) {
            return;
        }
        loading = true;
        Logger.i(placementId + ":AdAggregationLoader [loadAd] start, isPreload " + isPreload);

        configStore.loadAd(activity, isPreload, new AdCallback() {
            @Override
            public void onError(int code, String message) {
                Logger.d(placementId + ":AdAggregationLoader [loadAd] onError, code is " + code + ", message is " + message);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 15, code, null);
                // Cleared before dispatch, so a load started from the callback keeps its state.
                loading = false;
                dispatchError(code, message);
            }

            @Override
            public void onLoad(InterstitialAd rewardAd) {
                Logger.i(placementId + ":AdAggregationLoader [loadAd] onAdLoad");
                AdSdk.getInstance().getEventTracker().trackAdEvent(placementId, (byte) 13, 0, rewardAd);
                // Cached before dispatch so the callbacks see it as ready; loading is cleared only
                // after they return.
                cachedAd = rewardAd;
                dispatchLoaded(cachedAd);
                loading = false;
            }
        });
    }

    /**
     * 分发广告加载结果
     *
     * @param interstitialAd 加载到的广告
     */
    private void dispatchLoaded(InterstitialAd interstitialAd) {
        //加载结果
        if (loadCallback != null) {
            // The visible-load callback is notified before the preload callback. Neither is
            // cleared, so both stay registered for later cache hits.
            loadCallback.onLoad(interstitialAd);
        }
        //隐藏加载结果
        if (preloadCallback != null) {
            preloadCallback.onLoad(interstitialAd);
        }
    }

    /**
     * 分发加载错误
     *
     * @param code    错误码
     * @param message 错误信息
     */
    private void dispatchError(int code, String message) {
        // Resets first, leaving cachedAd null and loading false. Both callbacks are dropped, and
        // then each gets one error.
        resetState();
        AdCallback load = loadCallback;
        AdCallback preload = preloadCallback;
        clearCallbacks();
        if (load != null) {
            load.onError(code, message);
        }
        if (preload != null) {
            preload.onError(code, message);
        }
    }


    /**
     * Leaves the callbacks alone; callers pair it with clearCallbacks when the pending requests
     * should end as well.
     */
    private void resetState() {
        loading = false;
        loadRequested = false;
        preloadRequested = false;
        cachedAd = null;
    }

    private void clearCallbacks() {
        loadCallback = null;
        preloadCallback = null;
    }

}
