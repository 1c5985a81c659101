/*
 * Coordinates full-screen video loading for one place id by handing requests to a
 * FullScreenVideoLoader and keeping the last loaded ad. Outcomes go to at most one normal callback
 * and one preload callback. A request is answered from the kept ad while that ad can still show.
 * Otherwise a load starts, unless one is already running, in which case the stored callback waits
 * for that load's result. Every result is sent to the SDK reporter and event tracker, then
 * forwarded. A cached result or an error ends the cycle by clearing the flags and callbacks, and
 * an error also drops the kept ad.
 */
package com.cmcm.ad.fullscreen.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.i.fullscreen2.FullScreenVideoLoader;
import com.cmcm.ad.fullscreen.model.AbstractAd;
import com.cmcm.ad.core.AdSdk;
import com.special.utils.Logger;

public class FullScreenVideoLogic {
    private volatile boolean normalRequest;
    private volatile boolean preloadRequest;
    private boolean reloading = false;
    private volatile boolean loading;
    private String placeId;
    private FullScreenVideoLoader dispatcher;
    private AdErrorInfo normalCallback;
    private AdErrorInfo preloadCallback;
    private Handler mainHandler;
    private Activity activity;
    private FullScreenAdItem cachedAd;
    private String ecpm;

    public FullScreenVideoLogic(String placeId) {
        this.placeId = placeId;
        this.mainHandler = new Handler(Looper.getMainLooper());
        dispatcher = new FullScreenVideoLoader(placeId, mainHandler);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isNormalRequest() {
        return normalRequest;
    }

    public boolean canShow(boolean fromCache) {
        if (cachedAd == null) {
            return false;
        }
        return cachedAd.canShow(fromCache);
    }

    public boolean isPreloadRequest() {
        return preloadRequest;
    }

    /**
     * 请求全屏视频
     */
    public void requestFullScreenAd(final boolean isPreload, final int mode, final AdErrorInfo callback) {
        // An empty source list fails the request at once with 10009, before any flag or callback
        // is stored.
        if (dispatcher.getSources().isEmpty()) {
            callback.onError(10009, "place id not in tian ma config");
            return;
        }

        if (isPreload) {
            preloadRequest = true;
            preloadCallback = callback;
        } else {
            // A normal request clears any waiting preload callback. For example, if a preload load
            // is in flight and a normal request arrives, only the normal callback hears that
            // load's outcome.
            normalRequest = true;
            normalCallback = callback;
            preloadCallback = null;
        }

        // 内存中有可用的广告
        if (canShow(true)) {
            Logger.info("FullScreenAd", placeId + ":FullScreenVideoAdAggregationLoader [loadFullScreenVideoAd] getAdCache success from cache");
            // Both onLoad and onCached fire here, and notifyCached then clears both callbacks and
            // the three request flags.
            notifyLoaded(cachedAd);
            notifyCached(cachedAd);
            return;
        }

        // 如果能展示，直接走加载成功回调返回
        if (canShow(false)) {
            Logger.info("FullScreenAd", placeId + ":FullScreenVideoAdAggregationLoader [loadFullScreenVideoAd] getAdData success from cache");
            notifyLoaded(cachedAd);
            return;
        }

        // A load is already running, and the callback stored above will be answered when that load
        // ends.
        if (loading) {
            return;
        }
        loading = true;
        Logger.info("FullScreenAd", placeId + ":FullScreenVideoAdAggregationLoader [loadFullScreenVideoAd] start, isPreload " + isPreload);
        AdSdk.getInstance().getReporter().report(placeId, (byte) 1, 0, null);
        dispatcher.setActivity(activity);
        dispatcher.load(isPreload, mode, new AdErrorInfo() {
            @Override
            public void onError(int code, String message) {
                Logger.debug("FullScreenAd", placeId + ":FullScreenVideoAdAggregationLoader [loadFullScreenVideoAd] " + "onError, code is " + code + ", message is " + message);
                AdSdk.getInstance().getReporter().report(placeId, (byte) 4, code, null);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placeId, (byte) 15, code, null);
                notifyError(code, message);
            }

            @Override
            public void onLoad(FullScreenAdItem ad) {
                Logger.info("FullScreenAd", placeId + ":FullScreenVideoAdAggregationLoader [loadFullScreenVideoAd] onFullScreenVideoAdLoad");
                AdSdk.getInstance().getReporter().report(placeId, (byte) 2, 0, ad);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placeId, (byte) 13, 0, ad);

                // The ad is kept before the callbacks run, so a callback that calls canShow
                // already sees it.
                FullScreenVideoLogic.this.cachedAd = ad;
                FullScreenVideoLogic.this.ecpm = cachedAd.getEcpm();
                notifyLoaded(ad);
            }

            @Override
            public void onCached(FullScreenAdItem ad) {
                Logger.info("FullScreenAd", placeId + ":FullScreenVideoAdAggregationLoader [loadFullScreenVideoAd] onFullScreenVideoAdCached");
                // Some sources pass null here, so the report, the cache timestamp and the notified
                // item all use the ad kept by onLoad rather than the argument.
                AdSdk.getInstance().getReporter().report(placeId, (byte) 3, 0, cachedAd);
                AdSdk.getInstance().getEventTracker().trackAdEvent(placeId, (byte) 14, 0, cachedAd);

                // The cast requires every kept ad to extend AbstractAd, and recordCacheTime keeps
                // only the first timestamp.
                if (cachedAd != null) {
                    ((AbstractAd) cachedAd).recordCacheTime();
                }
                notifyCached(cachedAd);
            }
        });
    }

    private void notifyLoaded(FullScreenAdItem ad) {
        if (normalCallback != null) {
            normalCallback.onLoad(ad);
        }

        if (preloadCallback != null) {
            preloadCallback.onLoad(ad);
        }
    }

    /**
     * Ends a successful cycle by giving each stored callback one onCached. It then clears the
     * callbacks and the loading and request flags so the next request can start a fresh load.
     */
    private void notifyCached(FullScreenAdItem ad) {
        if (normalCallback != null) {
            normalCallback.onCached(ad);
            // 只有缓存才清理，载入不做理会
            normalCallback = null;
        }

        if (preloadCallback != null) {
            preloadCallback.onCached(ad);
            preloadCallback = null;
        }

        loading = false;
        normalRequest = false;
        preloadRequest = false;
    }

    /**
     * reset runs before the callbacks, so a callback that requests again finds no kept ad and
     * loading false. reset leaves the callbacks untouched, so they are still available to call.
     */
    private void notifyError(int code, String message) {
        reset();

        if (normalCallback != null) {
            normalCallback.onError(code, message);
        }

        if (preloadCallback != null) {
            preloadCallback.onError(code, message);
        }

        clearCallbacks();
    }

    private void reset() {
        reloading = false;
        loading = false;
        normalRequest = false;
        preloadRequest = false;
        cachedAd = null;
    }

    private void clearCallbacks() {
        normalCallback = null;
        preloadCallback = null;
    }
}
