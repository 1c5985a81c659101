package com.cmcm.ad.interfaces;

/**
 * Why a native ad request failed.
 */
public interface AdError {
    /**
     * NativeAdManager passes on the GroMore code here, or 10009 when a placement has no mt source.
     */
    int getErrorCode();
}
