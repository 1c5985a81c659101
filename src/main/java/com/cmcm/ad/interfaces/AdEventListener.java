package com.cmcm.ad.interfaces;

/**
 * Reports the end of an operation as either success or an error code with a message.
 */
public interface AdEventListener {

    /**
     * Notify a success execution.
     */
    void onSuccess();

    /**
     * Notify a failed execution.
     */
    void onError(int code, String message);
}
