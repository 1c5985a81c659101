/*
 * Per-placement front end for full-screen video ads that passes requests to a FullScreenVideoLogic
 * built for the same placement id. A request is refused with an error code while that logic
 * already has a normal or a preload request running. Otherwise it is always sent as a preload. The
 * activity given through attachActivity is stored and handed to the video logic just before each
 * fetch, so an activity attached after requestAd is not seen by that request.
 */
package com.cmcm.ad.i.fullscreen;

import android.app.Activity;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.fullscreen.loader.FullScreenVideoLogic;

/**
 * 全屏广告的加载逻辑处理类
 */
public class FullScreenAdLogic implements FullScreenAdApi {

    /**
     * Last attached activity; null until attachActivity is called, and passed on to the video
     * logic as it is.
     */
    private Activity activity;
    private String placeId;
    private FullScreenVideoLogic videoLogic;

    public FullScreenAdLogic(String placeId) {
        this.placeId = placeId;
        this.videoLogic = new FullScreenVideoLogic(placeId);
    }

    @Override
    public void requestAd(int limit, AdErrorInfo listener) {
        //是否正在有全屏广告的请求
        if (videoLogic.isNormalRequest()) {
            AdLogger.logError("FullScreenAd", placeId + ":FullScreenVideoAdLogic [preloadFullScreenVideoAd]" +
                    " already in fetch full screen video ad");
            // The error code reaches the caller only when a listener was given; the log line is
            // written either way.
            if (listener != null) {
                listener.onError(10003, "already in fetch full screen video ad");
            }
            return;
        }

        //是否正在进行全屏广告缓存加载
        if (videoLogic.isPreloadRequest()) {
            AdLogger.logError("FullScreenAd", placeId + ":FullScreenVideoAdLogic [preloadFullScreenVideoAd]" +
                    " already in preload full screen video ad");
            if (listener != null) {
                listener.onError(10004, "already in preload full screen video ad");
            }
            return;
        }
        //预加载全屏广告
        fetch(true, limit, listener);
    }

    private void fetch(boolean isPreload, int limit, final AdErrorInfo listener) {
        videoLogic.setActivity(this.activity);
        // The wrapper passes onError, onLoad and onCached through unchanged and drops them when
        // the caller gave no listener.
        videoLogic.requestFullScreenAd(isPreload, limit, new AdErrorInfo() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onLoad(FullScreenAdItem adItem) {
                if (listener != null) {
                    listener.onLoad(adItem);
                }
            }

            @Override
            public void onCached(FullScreenAdItem adItem) {
                if (listener != null) {
                    listener.onCached(adItem);
                }
            }
        });
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }
}
