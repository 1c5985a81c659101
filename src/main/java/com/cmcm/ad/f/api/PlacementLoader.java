/*
 * Same load, preload, readiness and show operations as AdPlacement, but keyed by placement id, so
 * one loader can serve many slots.
 */
package com.cmcm.ad.f.api;

import android.app.Activity;

/**
 * 广告位加载与展示
 */

public interface PlacementLoader {
    void load(Activity context, String placementId, AdCallback callback);

    void preload(Activity context, String placementId, AdCallback callback);

    boolean isReady(String placementId);

    void show(Activity context, InterstitialAd rewardAd, InterstitialShowListener listener);


}
