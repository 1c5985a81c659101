/*
 * Process-wide singleton that routes interstitial requests to one InterstitialAdLogic per
 * placement id, creating it on first use and never removing it. Each public method validates its
 * input first and reports problems through the caller's callback or listener with fixed codes:
 * 10000 for an empty placement id and 10001 for a null ad. show takes the placement id from the ad
 * itself, so the ad is shown through the logic of the placement it reports.
 */
package com.cmcm.ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdPlacement;
import com.cmcm.ad.f.api.PlacementLoader;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.special.utils.Logger;

import java.util.HashMap;

public class InterstitialAdManager implements PlacementLoader {

    /**
     * Cache of placement logic by id; it is only read or written inside the synchronized
     * getOrCreateLogic.
     */
    private HashMap<String, AdPlacement> adLogics = new HashMap<>();

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            //获取锁 只获取一次
            synchronized (InterstitialAdManager.class) {
                //再次检查实例是否已经创建了
                if (instance == null) {
                    // Reached only by the first thread to take the lock while the field is still
                    // null; later callers return at the outer check without locking.
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    private InterstitialAdManager() {
    }

    /**
     * 拉取插屏广告
     */
    @Override
    public void load(Activity activity, String placeId, AdCallback callback) {

        // For load a null callback throws, whereas preload accepts null. This check runs before
        // the placement id check, so a null callback with an empty id still throws.
        if(callback == null){
            Logger.debug(placeId + ":RewardVideoAdManager [fetchInterstitialAd] listener is null ");
            throw new  RuntimeException(placeId + "RewardVideoAdManager [fetchInterstitialAd] listener is null");
        }

        if (TextUtils.isEmpty(placeId)) {
            callback.onError(10000, "place id is empty");
            Logger.debug(placeId + ":RewardVideoAdManager [fetchInterstitialAd] placeId is empty ");
            return;
        }

        getOrCreateLogic(placeId).load(activity, callback);

    }


    /**
     * 预加载插屏广告
     */
    @Override
    public void preload(Activity activity, String placeId, AdCallback callback) {

        if (TextUtils.isEmpty(placeId)) {
            if (callback != null) {
                callback.onError(10000, "place id is empty");
            }
            Logger.debug(placeId + ":InterstitialAdManager [preloadInterstitialAd] placeId is empty");
            return;
        }

        getOrCreateLogic(placeId).preload(activity, callback);

    }


    /**
     * 展示插屏广告
     */
    @Override
    public void show(Activity activity, InterstitialAd interstitialAd, InterstitialShowListener listener) {

        // Checked before any lookup because the placement id is read from the ad.
        if(interstitialAd==null){
            Logger.debug("RewardVideoAdManager [showInterstitialAd] IRewardVideoAd is null ");
            if(listener!=null){
                listener.onShowError(10001,  "IInterstitialAd is null");
            }
            return;
        }

        String placeId = interstitialAd.getPlacementId();
        if (TextUtils.isEmpty(placeId)) {
            Logger.debug(placeId + ":RewardVideoAdManager [showInterstitialAd] placeId is empty ");
            if(listener!=null){
                listener.onShowError(10000, "place id is empty");
            }

            return;
        }

        getOrCreateLogic(placeId).show(activity, interstitialAd, listener);

    }


    /**
     * 广告是否准备好了
     */
    @Override
    public boolean isReady(String placeId) {
        if (TextUtils.isEmpty(placeId)) {
            return false;
        }

        // Even a readiness query creates and caches a logic, with its own loader, for a placement
        // id not seen before.
        return getOrCreateLogic(placeId).isLoaded();
    }


    /**
     * synchronized on the manager so two threads asking for the same new id share one logic,
     * rather than getting two loaders with separate pending-request state.
     */
    private synchronized AdPlacement getOrCreateLogic(String placeId)
    {
        AdPlacement logic = adLogics.get(placeId);
        if (logic == null) {
            logic = new InterstitialAdLogic(placeId);
            adLogics.put(placeId, logic);
        }
        return logic;
    }

}
