/*
 * Single callback that reports success or failure with an error code, a message and an
 * AdErrorInfo.
 */
package com.cmcm.ad.interfaces;

import com.cmcm.ad.fullscreen.api.AdErrorInfo;

public interface AdResultCallback {

    /**
     * Handle the result callback.
     */
    void onResult(boolean success, int errorCode, String errorMessage, AdErrorInfo error);
}
