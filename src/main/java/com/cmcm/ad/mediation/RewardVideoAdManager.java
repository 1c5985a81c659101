/*
 * Process-wide entry point that routes load, preload, show and readiness checks to one
 * RewardVideoAdPlacement per placement id. The map is filled lazily through a synchronized lookup,
 * so each id keeps a single placement and its state across calls. Empty ids are turned away before
 * any placement is created: as errors on the load and show paths, and as false for readiness.
 */
package com.cmcm.ad.mediation;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdPlacement;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.f.api.PlacementLoader;
import com.special.utils.Logger;

import java.util.HashMap;

public class RewardVideoAdManager implements PlacementLoader {
    private final HashMap<String,AdPlacement> placements=new HashMap<>();
    /**
     * volatile lets the double-checked getInstance see a fully built instance without locking on
     * every call.
     */
    private static volatile RewardVideoAdManager instance;
    private RewardVideoAdManager(){

    }

    public static RewardVideoAdManager getInstance(){
        if (instance==null){
            synchronized (RewardVideoAdManager.class){
                if (instance==null){
                    instance=new RewardVideoAdManager();
                }
            }
        }
        return instance;
    }
    /**
     * A null listener throws a RuntimeException, whereas preload accepts null; an empty id fails
     * with 10000.
     */
    @Override
    public void load(Activity context, String placeId, AdCallback adListener) {
        if (adListener==null){
            Logger.debug(placeId+":RewardVideoAdManager [fetchInterstitialAd] listener is null ");
            throw new RuntimeException(placeId+"RewardVideoAdManager [fetchInterstitialAd] listener is null");
        }
        if (TextUtils.isEmpty(placeId)) {
            adListener.onError(10000, "place id is empty");
            Logger.debug(placeId + ":RewardVideoAdManager [fetchInterstitialAd] placeId is empty ");
            return;
        }
        AdPlacement placement=getPlacement(placeId);
        placement.load(context,adListener);
    }

    /**
     * Unlike load, a null listener is allowed and simply receives no error.
     */
    @Override
    public void preload(Activity context, String placeId, AdCallback adListener) {
        if (TextUtils.isEmpty(placeId)) {
            if (adListener!=null){
                adListener.onError(10000, "place id is empty");
            }
            return;
        }
        AdPlacement placement=getPlacement(placeId);
        placement.preload(context,adListener);
    }

    /**
     * The placement is looked up from the ad's own placement id; a null ad fails with 10001 and an
     * empty id with 10000.
     */
    @Override
    public void show(Activity context, InterstitialAd ad,@NonNull InterstitialShowListener callback) {
        if (ad==null){
            callback.onShowError(10001,"IInterstitialAd is null");
            return;
        }
        String placeId=ad.getPlacementId();
        if (TextUtils.isEmpty(placeId)){
            callback.onShowError(10000,"place id is empty");
            return;
        }
        AdPlacement placement=getPlacement(placeId);
        placement.show(context,ad,callback);
    }


    /**
     * The lookup creates the placement if absent, so even a readiness check leaves an entry in the
     * map.
     */
    @Override
    public boolean isReady(String placeId) {
        if (TextUtils.isEmpty(placeId)){
            return false;
        }
        AdPlacement placement=getPlacement(placeId);
        return placement.isLoaded();
    }

    /**
     * Synchronizing on the manager keeps two threads from creating two placements for one id.
     */
    private synchronized AdPlacement getPlacement(String placeId){
        AdPlacement placement=placements.get(placeId);
        if (placement==null){
            placement=new RewardVideoAdPlacement(placeId);
            placements.put(placeId,placement);
        }
        return placement;
    }
}
