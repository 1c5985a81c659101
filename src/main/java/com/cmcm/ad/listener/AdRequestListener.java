/*
 * Callback contract for the request side of ad loading: ready and failed results keyed by a byte
 * source, detailed report events, and fetched and preloaded notifications that carry a count and
 * the ad info.
 */
package com.cmcm.ad.listener;

import com.cmcm.ad.interfaces.AdInfo;

public interface AdRequestListener {
    void onAdReady(byte source, int adType, AdInfo adInfo);

    void onAdFailed(byte source, String errorMessage);

    void onAdReport(byte source, String posId, byte action, String funcId, String extra, int code, int detailCode, String message);

    void onAdFetched(String posId, int adType, int action, int count, AdInfo adInfo);

    void onAdPreloaded(String posId, int adType, int action, int count, AdInfo adInfo);
}
