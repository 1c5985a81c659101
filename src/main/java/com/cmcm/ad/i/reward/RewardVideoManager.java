/*
 * A process-wide singleton that routes reward-video calls by place id to one RewardVideoPlace per
 * id; each place is created lazily and kept in a map. Every entry point validates the place id
 * first, reporting code 10000 when it is empty, and loadReward also requires a callback. The two
 * load methods remember the last non-null Activity and give it to the place, so a later call with
 * a null activity reuses it.
 */
package com.cmcm.ad.i.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.reward.callback.RewardVideoAdManager;
import com.cmcm.ad.reward.callback.RewardVideoPlaceLogic;

import java.util.HashMap;

public class RewardVideoManager implements RewardVideoAdManager {

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile RewardVideoManager instance;
    private final HashMap<String, RewardVideoPlaceLogic> places = new HashMap<>();
    private Activity activity;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean checkAvailable(String placeId, boolean onlyImage) {
        // A null or empty id returns false without creating a place.
        if (TextUtils.isEmpty(placeId)) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdManager [isRewardVideoAdValid] placeId is empty ");
            return false;
        }

        return getPlace(placeId).checkAvailable(onlyImage);
    }

    @Override
    public void loadReward(Activity activity, String placeId, int requestType, AdLoadCallback callback) {
        // A missing callback throws instead of returning, because there is no other way to report
        // the failure.
        if (callback == null) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdManager [fetchRewardVideoAd] listener is null ");
            throw new RuntimeException(placeId + "RewardVideoAdManager [fetchRewardVideoAd] listener is null");
        }

        if (TextUtils.isEmpty(placeId)) {
            callback.onLoadFail(10000, "place id is empty");
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdManager [fetchRewardVideoAd] placeId is empty ");
            return;
        }

        RewardVideoPlaceLogic place = getPlace(placeId);
        // The fallback may itself be null if no earlier load supplied an Activity.
        if (activity != null) {
            this.activity = activity;
            place.show(activity);
        } else {
            place.show(this.activity);
        }
        // A non-preload load; in contrast to requestCached, it is not refused when another load is
        // in progress.
        place.request(requestType, callback);
    }

    @Override
    public void loadCached(Activity activity, String placeId, int requestType, AdLoadCallback listener) {
        // Here the listener is optional, unlike in loadReward.
        if (TextUtils.isEmpty(placeId)) {
            if (listener != null) {
                listener.onLoadFail(10000, "place id is empty");
            }
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdManager [preloadFullScreenVideoAd] placeId is empty");
            return;
        }

        RewardVideoPlaceLogic place = getPlace(placeId);
        if (activity != null) {
            this.activity = activity;
            place.show(activity);
        } else {
            AdLogger.logError("debug", "mt 穿山甲 reward 预加载广告！！！mActivity=  " + this.activity);
            place.show(this.activity);
        }

        // The place may refuse with 10003 or 10004 if a load is already running.
        place.requestCached(requestType, listener);
    }

    @Override
    public void showAd(Activity activity, RewardVideoAd ad, final RewardAdShowListener listener,
        AdEventListener eventListener) {
        // The null check comes first because the place id is read from the ad itself.
        if (ad == null) {
            AdLogger.logError("RewardVideoAd", "RewardVideoAdManager [showRewardVideoAd] IRewardVideoAd is null ");
            if (listener != null) {
                listener.onError(10001, "IRewardVideoAd is null");
            }
            return;
        }

        String placeId = ad.getSlotId();
        if (TextUtils.isEmpty(placeId)) {
            AdLogger.logError("RewardVideoAd",
                placeId + ":RewardVideoAdManager [showRewardVideoAd] placeId is empty ");
            if (listener != null) {
                listener.onError(10000, "place id is empty");
            }
            return;
        }

        RewardVideoPlaceLogic place = getPlace(placeId);
        // The given activity is passed as is, with no fallback to the stored one.
        place.showAd(activity, ad, listener, eventListener);
    }

    /**
     * Synchronized on the manager, so two threads asking for the same new id get one place and the
     * HashMap is never changed concurrently.
     */
    private synchronized RewardVideoPlaceLogic getPlace(String placeId) {
        RewardVideoPlaceLogic place = places.get(placeId);

        if (place == null) {
            place = new RewardVideoPlace(placeId);
            places.put(placeId, place);
        }

        return place;
    }
}
