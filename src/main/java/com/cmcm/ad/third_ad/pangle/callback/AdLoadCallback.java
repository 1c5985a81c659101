/*
 * Receives an ad load's result: either the AdInfo list or an error code and message.
 */
package com.cmcm.ad.third_ad.pangle.callback;

import java.util.List;

public interface AdLoadCallback {
    void onAdLoaded(List<AdInfo> result);
    void onError(int errorCode, String msg);
}
