/*
 * Coordinates loading and showing of one reward video per place id, keeping the last loaded ad in
 * currentAd as a cache. loadAd stores the caller as the realtime or preload listener. It then
 * serves the cached ad, drops the request while a load is running, or starts a RewardVideoManager
 * load. Load results fan out to whichever listeners are stored when they arrive, through
 * notifyAdLoaded, onAdResourceReady and notifyLoadFailed. showAd accepts only the cached, ready ad
 * and wraps the caller's show listener with reporting. On close or error it destroys the ad and
 * drops both load listeners.
 */
package com.cmcm.ad.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.record.AdShowRecorder;
import com.cmcm.ad.reward.RewardAdBase;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.rewardvideo.load.RewardVideoManager;

public class RewardVideoAdManager {

    /**
     * Set only when a fresh load starts and cleared by resetLoadingFlags. While it is true,
     * further loadAd calls only swap listeners and return.
     */
    private volatile boolean loading;
    private volatile boolean realtimeRequested;
    private volatile boolean preloadRequested;
    private String placeId;
    private String adId;

    private RewardVideoManager adLoader;
    private AdLoadCallback realtimeListener;
    private AdLoadCallback preloadListener;
    private Handler mainHandler;
    /**
     * Replaced on each successful load. releaseAd destroys the ad but leaves this reference in
     * place, so later cache checks depend on what its isAvailable returns.
     */
    private RewardVideoAd currentAd;

    /**
     * Handed to the loader each time a fresh load starts, so setActivity must be called before
     * loadAd for that load to see it.
     */
    private Activity activity;

    public RewardVideoAdManager(String placeId) {
        this.placeId = placeId;
        mainHandler = new Handler(Looper.getMainLooper());
        // The loader shares the main-looper handler created here.
        adLoader = new RewardVideoManager(placeId, mainHandler);
    }

    public boolean isRealtimeRequested() {
        return realtimeRequested;
    }

    public boolean isPreloadRequested() {
        return preloadRequested;
    }

    /**
     * The splash flag is forwarded to isAvailable. loadAd treats a true result as the ad's
     * resources also being ready, and a false-flag result as only the ad data being ready.
     */
    public boolean isCacheReady(boolean splash) {
        if (currentAd == null) {
            return false;
        }
        return currentAd.isAvailable(splash);
    }

    public void loadAd(final boolean preLoad, final int cnt, final AdLoadCallback callback) {
        // With no ad sources configured, the call fails with 10009 before any flag or listener is
        // touched.
        if (adLoader.getAdSources().isEmpty()) {
            callback.onLoadFail(10009, "place id not in tian ma config");
            return;
        }

        // A preload only replaces the preload listener. A realtime request also drops any pending
        // preload listener, so a preload followed by a realtime call notifies only the realtime
        // caller.
        if (preLoad) {
            this.preloadRequested = true;
            this.preloadListener = callback;
        } else {
            this.realtimeRequested = true;
            this.realtimeListener = callback;
            this.preloadListener = null;
        }

        // Case 1: the cached ad is fully ready, so the listeners get onLoaded and then onCached.
        // onAdResourceReady then clears both listeners and the flags.
        if (this.isCacheReady(true)) {
            AdLogger.logDebug("RewardVideoAd", placeId + " 广告有缓存，资源也有");
            notifyAdLoaded(currentAd);
            onAdResourceReady(currentAd);
        } else if (this.isCacheReady(false)) {
            AdLogger.logDebug("RewardVideoAd", placeId + " 广告有缓存");
            notifyAdLoaded(currentAd);
        } else if (this.loading) {
            AdLogger.logDebug("RewardVideoAd", placeId + " 正在加载广告中，直接退出请求");
            return;
        } else {
            this.loading = true;
            AdLogger.logDebug("RewardVideoAd",
                    placeId + " 广告没有缓存，准备" + (preLoad ? " 预加载 " : "实时加载") + "广告");
            AdSdk.getInstance().getReporter().report(placeId,
                    (byte) 1, 0, null);
            // The activity is set on the loader only for fresh loads, not for cache hits.
            adLoader.setActivity(activity);
            adLoader.loadAd(preLoad, cnt, new AdLoadCallback() {
                @Override
                public void onLoaded(RewardVideoAd ad) {
                    AdLogger.logVerbose("RewardVideoAd",
                            placeId + (preLoad ? " 预加载 " : "实时加载") + "广告请求成功 ad:" + ad);
                    AdSdk.getInstance().getReporter().report(placeId,
                            (byte) 2, 0, ad);
                    AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                            (byte) 13, 0, ad);
                    currentAd = ad;
                    // adId keeps the ad's ecpm value, which is sent with the show event in showAd.
                    adId = currentAd.getEcpm();
                    notifyAdLoaded(ad);
                    // Flags are cleared once data arrives, but the listeners stay until onCached
                    // or a failure removes them.
                    resetLoadingFlags();
                }

                @Override
                public void onLoadFail(int code, String message) {
                    AdLogger.logDebug("RewardVideoAd",
                            placeId + " 广告请求失败 code:" + code + " 错误信息：" + message);
                    AdSdk.getInstance().getReporter().report(placeId,
                            (byte) 4, code, null);
                    AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                            (byte) 15, code, null);
                    // notifyLoadFailed also resets the flags and clears both listeners. currentAd
                    // keeps any earlier ad.
                    notifyLoadFailed(code, message);
                }

                @Override
                public void onCached(RewardVideoAd ad) {
                    AdLogger.logVerbose("RewardVideoAd", placeId
                            + (preLoad ? " 预加载 " : "实时加载") + "广告请求成功, 资源成功 ad:" + currentAd);
                    AdSdk.getInstance().getReporter().report(placeId,
                            (byte) 3, 0, currentAd);
                    AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                            (byte) 14, 0, currentAd);

                    // The cast requires the cached ad to be a RewardAdBase.
                    if (currentAd != null) {
                        ((RewardAdBase) currentAd).recordShowTime();
                    }
                    // This hands currentAd to both listeners through onCached, then clears them.
                    onAdResourceReady(currentAd);
                    resetLoadingFlags();
                }
            });
        }
    }

    public void showAd(Activity activity,
                       RewardVideoAd ad,
                       final RewardAdShowListener adShowListener, final AdEventListener callback) {
        // Checks run in order: activity usable, then ad identical to the cache, then cache ready.
        // Each failure tracks its code (10007, 10005, 10006) and reports onError, without
        // throwing.
        if (activity == null || activity.isFinishing()) {
            AdLogger.logError("RewardVideoAd",
                    ad.getSlotId() +
                            ":RewardVideoAdManager [showRewardVideoAd] activity is null or isFinishing ");

            AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                    (byte) 6, 10007, null);
            AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                    (byte) 8, 10007, null);

            if (adShowListener != null) {
                adShowListener.onError(10007, "activity is null or isFinishing");
            }
            return;
        }

        // This is a reference comparison, so an equal but different instance is rejected.
        if (ad != currentAd) {
            AdLogger.logVerbose("RewardVideoAd",
                    placeId + " 准备展示广告 但是要展示的广告和缓存中的广告不一样，ad:" + ad + "  mRewardVideoAd："
                            + currentAd);
            AdLogger.logError("RewardVideoAd",
                    ad.getSlotId() + ":RewardVideoAdAggregationLoader " +
                            "[showRewardVideoAd] parameter error");
            AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                    (byte) 6, 10005, null);
            AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                    (byte) 8, 10005, null);
            if (adShowListener != null) {
                adShowListener.onError(10005,
                        "parameter error");
            }
            return;
        }
        AdLogger.logVerbose("RewardVideoAd", placeId
                + " 准备展示广告 ad:" + ad);
        if (!this.isCacheReady(false)) {
            AdLogger.logVerbose("RewardVideoAd",
                    placeId + " 准备展示广告， 但是没有缓存，展示失败 ad:" + ad);
            AdLogger.logError("RewardVideoAd",
                    ad.getSlotId() + ":RewardVideoAdAggregationLoader " +
                            "[showRewardVideoAd] reward video ad data not ready");

            AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                    (byte) 6, 10006, null);
            AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                    (byte) 8, 10006, null);
            if (adShowListener != null) {
                adShowListener.onError(10006,
                        "video ad data not load");
            }
            return;
        }

        // The wrapper listener set below forwards every event to adShowListener, adding logging,
        // reporting and cleanup along the way.
        RewardAdBase adBase = (RewardAdBase) ad;
        adBase.setAdListener(callback);
        adBase.setRewardListener(new RewardAdShowListener() {
            @Override
            public void onShow() {
                AdLogger.logVerbose("RewardVideoAd",
                        placeId + " 展示广告成功 ad:" + ad);
                AdManager.getInstance().reportAdShow(ad.getPlatformCode(),
                        ad.getSlotId(), ad.getTag(), ad.getSdkId());
                AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                        (byte) 2, 0, ad);
                AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                        (byte) 1, 0, adId, ad);

                if (adShowListener != null) {
                    adShowListener.onShow();
                }
                // The show is recorded for this place only after the caller has been told it was
                // shown.
                AdShowRecorder.recordShow(placeId);
            }

            @Override
            public void onClick() {
                AdLogger.logVerbose("RewardVideoAd",
                        placeId + " 广告点击 ad:" + ad);
                AdManager.getInstance().reportAdClick(ad.getPlatformCode(),
                        ad.getSlotId(), ad.getTag(), ad.getSdkId());
                AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                        (byte) 3, 0, ad);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                        (byte) 2, 0, ad);

                if (adShowListener != null) {
                    adShowListener.onClick();
                }
            }

            @Override
            public void onClose() {
                AdLogger.logVerbose("RewardVideoAd",
                        placeId + " 广告关闭 ad:" + ad);
                AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                        (byte) 5, 0, ad);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                        (byte) 9, 0, ad);

                // Any loader work still running is cancelled before the shown ad is released.
                adLoader.cancelLoad();

                // The ad is destroyed and the load listeners are cleared before the caller's
                // onClose runs.
                releaseAd(ad);
                clearListeners();
                if (adShowListener != null) {
                    adShowListener.onClose();
                }
            }

            @Override
            public void onComplete() {
                AdLogger.logVerbose("RewardVideoAd",
                        placeId + " 广告播放完成 ad:" + ad);

                if (adShowListener != null) {
                    adShowListener.onComplete();
                }
            }

            @Override
            public void onReward(boolean verify, int reward, String ruleName) {
                AdLogger.logDebug("RewardVideoAd", ad.getSlotId() +
                        ":RewardVideoAdAggregationLoader [showRewardVideoAd] onRewardVerify");

                if (adShowListener != null) {
                    adShowListener.onReward(verify, reward, ruleName);
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLogger.logVerbose("RewardVideoAd",
                        placeId + " 广告播放失败 ad:" + ad);
                AdLogger.logError("RewardVideoAd",
                        ad.getSlotId() +
                                ":RewardVideoAdAggregationLoader [showRewardVideoAd] onAdError" +
                                ", code is " + code);
                AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                        (byte) 6, code, ad);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                        (byte) 8, code, ad);

                // Cleanup here matches onClose except that the loader is not cancelled.
                releaseAd(ad);
                clearListeners();
                if (adShowListener != null) {
                    adShowListener.onError(code, msg);
                }
            }

            @Override
            public void onVideoStart() {
                super.onVideoStart();
                if (adShowListener != null) {
                    adShowListener.onVideoStart();
                }
            }
        });

        // The show attempt is tracked before adBase.show and a second event is tracked after it
        // returns.
        AdSdk.getInstance().getEventTracker().trackEvent(placeId,
                (byte) 1, 0, ad);
        adBase.show(activity);
        AdSdk.getInstance().getEventTracker().trackAdEvent(placeId,
                (byte) 12, 0, ad);
    }

    /**
     * Both listeners are notified and kept, so they can still receive onCached or onLoadFail
     * later.
     */
    private void notifyAdLoaded(RewardVideoAd ad) {
        if (realtimeListener != null) {
            realtimeListener.onLoaded(ad);
        }
        if (preloadListener != null) {
            preloadListener.onLoaded(ad);
        }
    }

    /**
     * Each listener gets onCached once and is then removed, so a later load will not notify it
     * again.
     */
    private void onAdResourceReady(RewardVideoAd ad) {
        if (realtimeListener != null) {
            realtimeListener.onCached(ad);
            realtimeListener = null;
        }
        if (preloadListener != null) {
            preloadListener.onCached(ad);
            preloadListener = null;
        }
        resetLoadingFlags();
    }

    /**
     * Both listeners are told of the failure, then the flags are reset and the listeners dropped,
     * so the next loadAd starts a new load.
     */
    private void notifyLoadFailed(int code, String message) {
        if (realtimeListener != null) {
            realtimeListener.onLoadFail(code, message);
        }
        if (preloadListener != null) {
            preloadListener.onLoadFail(code, message);
        }
        resetLoadingFlags();
        clearListeners();
    }

    private void resetLoadingFlags() {
        loading = false;
        realtimeRequested = false;
        preloadRequested = false;
    }

    /**
     * A null ad is ignored. Otherwise the ad is destroyed, but currentAd is not cleared.
     */
    private void releaseAd(RewardVideoAd ad) {
        if (ad != null) {
            ad.destroy();
        }
    }

    private void clearListeners() {
        realtimeListener = null;
        preloadListener = null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
