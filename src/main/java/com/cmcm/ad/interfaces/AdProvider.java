/*
 * Contract for an ad source. It creates a single ad, loads ads for a place ID through a request
 * listener, preloads ads by total and per-load count, and builds an AdView for an ad.
 */
package com.cmcm.ad.interfaces;

import android.content.Context;
import android.view.View;

import com.cmcm.ad.adhandlelogic.listener.AdCreateListener;
import com.cmcm.ad.ui.view.widget.AdView;
import com.cmcm.ad.ui.view.widget.AdViewConfig;

public interface AdProvider {

    Context getContext();

    AdInfo createAd(String placeId, AdCreateListener listener, boolean updateCache);

    void loadAds(String placeId, AdRequestListener listener);

    void preloadAd(String placeId, int adCount, int adCountPerLoad, AdInfo ad);

    AdView createAdView(Context context,
                        AdInfo ad, AdViewConfig config, View contentView);
}
