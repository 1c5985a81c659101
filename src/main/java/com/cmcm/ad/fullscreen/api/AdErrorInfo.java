/*
 * Receives an ad load's outcome: an error, a loaded item, or a cache notice.
 */
package com.cmcm.ad.fullscreen.api;

public interface AdErrorInfo {
    void onError(int code, String message);

    void onLoad(FullScreenAdItem ad);

    void onCached(FullScreenAdItem ad);
}
