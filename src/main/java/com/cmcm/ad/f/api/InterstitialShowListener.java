package com.cmcm.ad.f.api;

import com.cmcm.ad.event.AdEvent;
import com.cmcm.ad.mediation.RewardResult;

/**
 * Show callbacks of an interstitial or full-screen ad; all but show, click, close and show error
 * are optional.
 */
public interface InterstitialShowListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onShowError(int code, String message);

    /**
     * The methods from here on have empty defaults, so a listener overrides only the events it
     * needs.
     */
    default void onReward(RewardResult rewardResult) {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoComplete() {
    }

    default void onVideoSkip() {
    }

    default void onAdOpened() {
    }

    default void onAdLeftApplication() {
    }

    default void onVideoError() {
    }

    default void onAdEvent(AdEvent event) {
    }
}
