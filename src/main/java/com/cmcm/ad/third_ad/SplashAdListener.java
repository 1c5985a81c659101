package com.cmcm.ad.third_ad;

/**
 * The splash screen's name for the ad events of AdEventListener.
 */
public interface SplashAdListener extends AdEventListener {
}
