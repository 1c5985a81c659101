/*
 * Bridges a GDT SplashAD to the app's AdEventListener, reporting each event with source code 3 and
 * the position id. The constructor creates the SplashAD with this object as its listener. fetch
 * only loads the ad, and onADLoaded shows it in the container if it has not expired. The clicked
 * flag stops a dismiss event from being reported after a click.
 */
package com.cmcm.ad.third_ad.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.third_ad.AdEventListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

public class GdtSplashAd implements SplashADListener {
    public static final String appId = AdPlacementIds.AdUnitIds.getAppKey();
    /**
     * Set in onADClicked and read in onADDismissed to tell a click exit from a plain dismissal.
     */
    private final AtomicBoolean clicked = new AtomicBoolean(false);
    private SplashAD splashAd;
    private String posId;
    private final ViewGroup container;
    private final AdEventListener callback;

    public GdtSplashAd(Activity activity, final ViewGroup container, String posId,
            final AdEventListener callback) {
        this.callback = callback;
        this.posId = posId;
        this.container = container;

        splashAd = new SplashAD(activity, posId, this);
        clicked.set(false);
    }

    public void fetch() {
        if (splashAd != null) {
            // fetchAdOnly loads without showing; display waits for onADLoaded.
            splashAd.fetchAdOnly();
        }
    }

    @Override
    public void onADDismissed() {
        // After a click, no dismiss callback is sent, so listeners see the click only.
        if (!clicked.get()) {
            if (callback != null) {
                callback.onSplashAdDismiss(3, posId);
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        if (callback != null) {
            callback.onSplashAdLoadError(3, posId, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onADPresent() {
        if (callback != null) {
            callback.onSplashAdShow(3, posId, 0);
        }
    }

    @Override
    public void onADClicked() {
        clicked.set(true);
        if (callback != null) {
            callback.onSplashAdClick(3, posId);
        }
    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // expireTimestamp is compared against elapsedRealtime. An ad whose expiry has already
        // passed is not shown and is reported as load error 500001.
        if (SystemClock.elapsedRealtime() < expireTimestamp) {
            callback.onSplashAdLoadSuccessAndShowAd(3, posId);
            if (splashAd != null && container != null) {
                // The container is cleared and made visible before the SDK renders into it, so
                // earlier views do not stay on screen.
                container.removeAllViews();
                container.setVisibility(View.VISIBLE);
                splashAd.showAd(container);
            }
        } else {
            callback.onSplashAdLoadError(3, posId, 500001, " sxy gdt splash ad is invalid");
        }
    }
}
