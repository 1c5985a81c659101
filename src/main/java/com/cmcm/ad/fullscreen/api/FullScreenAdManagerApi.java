/*
 * Requests a full-screen ad for an activity, tag id and mode in one call.
 */
package com.cmcm.ad.fullscreen.api;

import android.app.Activity;

public interface FullScreenAdManagerApi {
    void requestActivityAd(Activity activity, String tagId, int mode, AdErrorInfo callback);
}
