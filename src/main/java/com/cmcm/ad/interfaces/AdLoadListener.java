/*
 * Receives either an error result or the list of loaded NativeAds.
 */
package com.cmcm.ad.interfaces;

import java.util.List;

public interface AdLoadListener {

    void onResult(AdError result);

    void onAdsLoaded(List<NativeAd> ads);
}
