package com.cmcm.ad.interfaces;

/**
 * Result of a provider's multi-ad load.
 */
public interface AdRequestListener {
    void onError(AdError error);
}
