package com.cmcm.ad.adhandlelogic.listener;

import com.cmcm.ad.interfaces.AdError;
import com.cmcm.ad.interfaces.AdInfo;

import java.util.List;

/**
 * Result of a single native ad request: the loaded ads, or the error.
 */
public interface AdCreateListener {
    /**
     * Called with the ads of one request; failures go to onError instead.
     */
    void onLoaded(List<AdInfo> ads);

    void onError(AdError error);
}
