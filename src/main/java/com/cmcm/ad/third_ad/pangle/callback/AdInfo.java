/*
 * Describes one loaded ad as seen by callers: text and image fields, numeric attributes such as
 * type, ecpm and duration, recording of shows and clicks, a show callback, and binding to a native
 * view that reports through a ViewAdListener until release.
 */
package com.cmcm.ad.third_ad.pangle.callback;

import android.view.View;

import com.cmcm.ad.data.model.AdDetail;
import com.cmcm.ad.reward.callback.ResultCallback;

public interface AdInfo {
    String getAppName();
    String getTitle();
    String getDescription();
    String getImageUrl();
    String getButtonText();
    String getSource();
    String getIconUrl();
    String getLandingUrl();
    AdDetail getAdSourceInfo();

    int getAdType();
    int getImageWidth();
    int getInteractionType();
    int getEcpm();
    int getDuration();
    int getStatus();


    void recordShow();
    void recordClick();
    void setShowListener(ResultCallback callback);

    void bindView(View nativeView, ViewAdListener adListener);
    void release();
}
