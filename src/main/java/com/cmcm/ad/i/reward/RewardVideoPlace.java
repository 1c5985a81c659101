package com.cmcm.ad.i.reward;

import android.app.Activity;

import com.cmcm.ad.config.AdConfig;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.request.reward.base.AdEventListener;
import com.cmcm.ad.request.reward.base.AdLoadCallback;
import com.cmcm.ad.request.reward.base.RewardAdShowListener;
import com.cmcm.ad.request.reward.base.RewardVideoAd;
import com.cmcm.ad.request.reward.base.RewardVideoPlaceLogic;
import com.cmcm.ad.request.reward.core.RewardVideoAdManager;

/**
 * Per-place reward video logic that wraps RewardVideoAdManager and guards against overlapping
 * preloads.
 */
public class RewardVideoPlace implements RewardVideoPlaceLogic {
    private final RewardVideoAdManager logic;
    private String placeId;
    private Activity activity;

    public RewardVideoPlace(String placeId) {
        this.placeId = placeId;
        logic = new RewardVideoAdManager(placeId);
    }

    @Override
    public boolean isReady(boolean onlyImage) {
        return logic.isCacheReady(onlyImage);
    }

    @Override
    public void fetch(int requestType, AdLoadCallback callback) {
        startLoad(false, requestType, callback);
    }

    @Override
    public void preload(int requestType, AdLoadCallback callback) {
        // A preload is refused with 10003 while a fetch is running and with 10004 while a preload
        // is running; callback may be null.
        if (logic.isRealtimeRequested()) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdLogic [preloadRewardVideoAd] already in fetch reward video ad");
            if (callback != null) {
                callback.onLoadFailed(10003, "already in fetch reward video ad");
            }
            return;
        }

        if (logic.isPreloadRequested()) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdLogic [preloadRewardVideoAd] already in preload reward video ad");
            if (callback != null) {
                callback.onLoadFailed(10004, "already in preload reward video ad");
            }
            return;
        }

        startLoad(true, requestType, callback);
    }

    @Override
    public void show(Activity activity, final RewardVideoAd ad, final RewardAdShowListener listener,
        AdEventListener eventListener) {
        // Read once at show time, so a config change during playback does not change which event
        // triggers the reload.
        final boolean shouldPreload = shouldPreloadAfterClose();
        logic.showAd(activity, ad, new RewardAdShowListener() {
            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                // With auto cache enabled the next ad is preloaded on close; otherwise it is
                // preloaded on completion. Each show preloads at most once through one of these
                // paths.
                if (shouldPreload) {
                    preload(ad.getType(), null);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdCompleted() {
                if (listener != null) {
                    listener.onAdCompleted();
                }
                if (!shouldPreload) {
                    preload(ad.getType(), null);
                }
            }

            @Override
            public void onAdShown() {
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void onReward(boolean isFullVideoPlayed, int trackId, String trackSource) {
                if (listener != null) {
                    listener.onReward(isFullVideoPlayed, trackId, trackSource);
                }
            }

            @Override
            public void onAdError(int code, String msg) {
                if (listener != null) {
                    listener.onAdError(code, msg);
                }
            }
        }, eventListener);
    }

    private void startLoad(boolean preload, int requestType, final AdLoadCallback callback) {
        // The activity is passed on each load because it can be set or replaced between calls.
        logic.setActivity(activity);
        logic.loadAd(preload, requestType, new AdLoadCallback() {
            @Override
            public void onLoadFailed(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onLoadFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                if (callback != null) {
                    callback.onAdLoaded(ad);
                }
            }

            @Override
            public void onAdPreloaded(RewardVideoAd ad) {
                if (callback != null) {
                    callback.onAdPreloaded(ad);
                }
            }
        });
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the reward auto cache setting from AdConfig.
     */
    private boolean shouldPreloadAfterClose() {
        return AdConfig.isRewardAutoCacheEnabled();
    }
}
