/*
 * Contract for one ad slot: a visible load or a hidden preload reported through an AdCallback, a
 * readiness check, and showing a loaded ad with a listener.
 */
package com.cmcm.ad.f.api;

import android.app.Activity;

/**
 * 广告位
 */

public interface AdPlacement {
    /**
     * 加载广告
     */
    void load(Activity context, AdCallback callback);

    /**
     * 隐藏请求广告
     */
    void preload(Activity context, AdCallback callback);

    boolean isLoaded();

    void show(Activity context, InterstitialAd ad, InterstitialShowListener listener);

}
