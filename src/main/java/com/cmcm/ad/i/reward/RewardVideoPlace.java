/*
 * Handles one place id's reward videos through the SDK's RewardVideoAdManager. Availability is
 * that manager's cache check, and loads pass through with every callback forwarded to an optional
 * caller callback. requestCached refuses to preload while a realtime or preload request is already
 * running. showAd wraps the caller's listener and starts one preload after the ad: on close when
 * auto-cache is enabled, otherwise on complete. show only stores the Activity that the next load
 * hands to the manager.
 */
package com.cmcm.ad.i.reward;

import android.app.Activity;

import com.cmcm.ad.config.AdConfig;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.reward.callback.RewardVideoPlaceLogic;
import com.cmcm.ad.rewardvideo.RewardVideoAdManager;

public class RewardVideoPlace implements RewardVideoPlaceLogic {
    private final RewardVideoAdManager logic;
    private String placeId;
    private Activity activity;

    public RewardVideoPlace(String placeId) {
        this.placeId = placeId;
        logic = new RewardVideoAdManager(placeId);
    }

    @Override
    public boolean checkAvailable(boolean onlyImage) {
        return logic.isCacheReady(onlyImage);
    }

    @Override
    public void request(int requestType, AdLoadCallback callback) {
        startLoad(false, requestType, callback);
    }

    @Override
    public void requestCached(int requestType, AdLoadCallback callback) {
        // The realtime check runs first, so 10003 wins when both requests are active.
        if (logic.isRealtimeRequested()) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdLogic [preloadRewardVideoAd] already in fetch reward video ad");
            if (callback != null) {
                callback.onLoadFail(10003, "already in fetch reward video ad");
            }
            return;
        }

        if (logic.isPreloadRequested()) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdLogic [preloadRewardVideoAd] already in preload reward video ad");
            if (callback != null) {
                callback.onLoadFail(10004, "already in preload reward video ad");
            }
            return;
        }

        startLoad(true, requestType, callback);
    }

    @Override
    public void showAd(Activity activity, final RewardVideoAd ad, final RewardAdShowListener listener,
        AdEventListener eventListener) {
        // Read once before showing, so a config change during playback does not move the preload
        // trigger.
        final boolean shouldPreload = shouldPreloadAfterClose();
        logic.showAd(activity, ad, new RewardAdShowListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
                if (shouldPreload) {
                    // Uses the ad's type as the request type; a null callback means a refused or
                    // failed preload goes unreported.
                    requestCached(ad.getType(), null);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
                // The opposite branch from onClose, so exactly one of the two callbacks triggers
                // the preload.
                if (!shouldPreload) {
                    requestCached(ad.getType(), null);
                }
            }

            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onReward(boolean isFullVideoPlayed, int trackId, String trackSource) {
                if (listener != null) {
                    listener.onReward(isFullVideoPlayed, trackId, trackSource);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        }, eventListener);
    }

    private void startLoad(boolean preload, int requestType, final AdLoadCallback callback) {
        // Passes the last Activity given to show, which is null if show was never called.
        logic.setActivity(activity);
        // Wrapping the callback lets a null caller callback pass through safely; each event is
        // dropped when the callback is null.
        logic.loadAd(preload, requestType, new AdLoadCallback() {
            @Override
            public void onLoadFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onLoadFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onLoaded(RewardVideoAd ad) {
                if (callback != null) {
                    callback.onLoaded(ad);
                }
            }

            @Override
            public void onCached(RewardVideoAd ad) {
                if (callback != null) {
                    callback.onCached(ad);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Only stores the Activity; nothing is displayed here.
        this.activity = activity;
    }

    private boolean shouldPreloadAfterClose() {
        return AdConfig.isRewardAutoCacheEnabled();
    }
}
