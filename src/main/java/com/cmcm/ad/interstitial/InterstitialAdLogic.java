/*
 * Wraps one AdAggregationLoader per placement id and adapts it to the AdPlacement contract. load
 * and preload both go through fetchAd, which passes a preload flag to the loader and forwards the
 * result to the caller's callback. preload first asks the loader whether a request is already
 * pending and refuses a second one. show hands the ad to the loader through a wrapper listener
 * that passes events on and, when the ad closes, starts a preload so the next ad is fetched while
 * the activity is still alive.
 */
package com.cmcm.ad.interstitial;

import android.app.Activity;

import com.special.common.util.ActivityUtils;
import com.cmcm.ad.event.AdEvent;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdPlacement;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.interstitial.network.AdAggregationLoader;
import com.special.utils.Logger;

public class InterstitialAdLogic implements AdPlacement {

    /**
     * Placement id this instance serves; it also prefixes every log line written here.
     */
    private String placeId;
    /**
     * Created once in the constructor; the pending-request and cache checks below read its state,
     * so they only mean something if one instance per placement is reused.
     */
    private AdAggregationLoader core;

    public InterstitialAdLogic(String placeId) {
        this.placeId = placeId;
        core = new AdAggregationLoader(placeId);
    }

    @Override
    public void load(Activity activity, final AdCallback callback) {
        // Goes straight to fetchAd with isPreload false; the pending-request checks that preload
        // makes are not applied here.
        fetchAd(activity, false, callback);
    }

    @Override
    public void preload(Activity activity, AdCallback callback) {
        // A running load takes priority: preloading while one is pending reports 10003 and starts
        // nothing. The callback may be null because onAdClose calls preload without one.
        if (core.isLoadRequested()) {
            Logger.debug(placeId + ":InterstitialAdLogic [preloadInterstitialAd] already in fetch ad");
            if (callback != null) {
                callback.onError(10003, "already in fetch ad");
            }
            return;
        } else if (core.isPreloadRequested()) {
            Logger.debug(placeId + ":InterstitialAdLogic [preloadInterstitialAd] already in preload interstitial ad");
            if (callback != null) {
                callback.onError(10004, "already in preload interstitial ad");
            }
            return;
        }

        fetchAd(activity, true, callback);
    }

    @Override
    public void show(final Activity activity, InterstitialAd interstitialAd, final InterstitialShowListener listener) {
        // The wrapper lets the caller's listener be null and adds the close-time preload; the
        // other callbacks are passed through unchanged.
        core.showInterstitialAd(activity, interstitialAd, new InterstitialShowListener() {
            @Override
            public void onShowError(int code, String message) {
                if (listener != null) {
                    listener.onShowError(code, message);
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                // preload the next ad once this one is closed
                if (ActivityUtils.isAlive(activity)) {
                    // The null callback means a refusal (10003/10004) or a load error after close
                    // is only logged, in preload or in fetchAd's wrapper, and reaches no caller.
                    InterstitialAdLogic.this.preload(activity, null);
                }
            }

            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoSkip() {
                if (listener != null) {
                    listener.onVideoSkip();
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onAdEvent(AdEvent event) {
                if (listener != null) {
                    listener.onAdEvent(event);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Delegates to the loader's cache check; this class keeps no load state of its own.
        return core.hasCachedAd();
    }

    /**
     * Shared by load and preload. The isPreload flag goes to the loader, and the wrapper logs each
     * error with the placement id before forwarding it to a callback that may be null.
     */
    private void fetchAd(Activity activity, boolean isPreload, final AdCallback callback) {
        core.loadAd(activity, isPreload, new AdCallback() {

            @Override
            public void onError(int code, String message) {
                Logger.debug(placeId + ":onError code:" + code + "  message:" + message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onLoad(InterstitialAd interstitialAd) {
                if (callback != null) {
                    callback.onLoad(interstitialAd);
                }
            }
        });
    }
}
