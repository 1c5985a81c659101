/*
 * Loads a full-screen video through the GMMediationAdSdk mediation layer and waits for its
 * configuration first when it is not yet loaded. Results are wrapped in TtFullScreenAd and
 * delivered through the callback saved by the latest fetchAd, and the cached notice carries null.
 * An activity must be set before the request runs.
 */
package com.cmcm.ad.fullscreen.loader;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.cmcm.ad.mediation.MediationAdConfig;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.model.TtFullScreenAd;

/**
 * 聚合全屏视频广告加载器
 */
public class SlowFullScreenAdSource extends AbstractAdLoader {
    /**
     * Runs the deferred request once the mediation configuration arrives.
     */
    private final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            requestFullVideo();
        }
    };
    private final String placeId;
    private final String unitId;
    private Activity activity;
    private AdErrorInfo callback;

    public SlowFullScreenAdSource(String placeId, String unitId) {
        this.placeId = placeId;
        this.unitId = unitId;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void fetchAd(boolean isPreload, int mode, final AdErrorInfo callback) {
        // Saved in a field because both the immediate path and the deferred configCallback path
        // read it later.
        this.callback = callback;
        if (GMMediationAdSdk.configLoadSuccess()) {
            requestFullVideo();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void requestFullVideo() {
        // Without an activity the request fails with 10017 and no SDK call is made.
        if (activity == null) {
            if (this.callback != null) {
                this.callback.onError(10017, "tt mt need context is Activity");
            }
            return;
        }
        final GMFullVideoAd fullVideoAd = new GMFullVideoAd(activity, unitId);
        // Orientation is fixed at 1, and the mode argument is not used.
        GMAdSlotFullVideo slot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(MediationAdConfig.getGdtOption())
                .setGMAdSlotBaiduOption(MediationAdConfig.getBaiduOption())
                .setOrientation(1)
                .build();
        // These callbacks read the callback field when a result arrives, so a later fetchAd that
        // replaces the field redirects this request's results.
        fullVideoAd.loadAd(slot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                if (callback != null) {
                    callback.onError(adError.code, adError.message);
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                if (callback != null) {
                    final TtFullScreenAd ad = new TtFullScreenAd(placeId, unitId, 1, fullVideoAd);
                    callback.onLoad(ad);
                }
            }

            @Override
            public void onFullVideoCached() {
                if (callback != null) {
                    callback.onCached(null);
                }
            }
        });
    }

    @Override
    public byte getAdType() {
        return 6;
    }
}
