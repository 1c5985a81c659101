package com.cmcm.ad.f.api;

import com.cmcm.ad.event.AdEvent;
import com.cmcm.ad.mediation.RewardResult;

/**
 * Show callbacks of an interstitial or full-screen ad; opened, left-application, video error and
 * events are optional.
 */
public interface InterstitialShowListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onShowError(int code, String message);

    void onReward(RewardResult rewardResult);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoSkip();

    default void onAdOpened() {
    }

    default void onAdLeftApplication() {
    }

    default void onVideoError() {
    }

    default void onAdEvent(AdEvent event) {
    }
}
