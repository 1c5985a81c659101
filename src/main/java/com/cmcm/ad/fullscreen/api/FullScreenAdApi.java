/*
 * Binds an activity and requests a full-screen ad, reporting results through AdErrorInfo.
 */
package com.cmcm.ad.fullscreen.api;

import android.app.Activity;

public interface FullScreenAdApi {
    void attachActivity(Activity activity);

    void requestAd(final int mode, final AdErrorInfo callback);
}
