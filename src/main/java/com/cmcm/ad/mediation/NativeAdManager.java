/*
 * Keeps a per-placement queue of loaded mt native ads. preload finds the placement's mt code id in
 * the aggregation config, asks the mt SDK for one ad and appends the result to the queue.
 * requestAd first takes the oldest queued ad, and only when none is queued starts a preload whose
 * success hands the caller whatever take returns at that moment. The map is shared between SDK
 * callbacks and callers, so each read and write of it holds its lock.
 */
package com.cmcm.ad.mediation;

import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.adhandlelogic.listener.AdCreateListener;
import com.cmcm.ad.interfaces.AdEventListener;
import com.cmcm.ad.interfaces.AdInfo;
import com.special.base.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preloads the GroMore (mt) native ads of a placement and keeps them until taken by requestAd.
 */
public class NativeAdManager {
    private static final NativeAdManager INSTANCE = new NativeAdManager();
    /**
     * Placement id mapped to loaded ads not yet handed out, oldest first; guarded by its own
     * monitor.
     */
    private final Map<String, List<GMNativeAd>> cachedAds = new HashMap<>();

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fails with 10009 when the placement has no mt source in its config; listener may be null.
     */
    public void preload(final String placeId, final AdEventListener listener) {
        // Stays empty when no usable mt entry exists; the loop keeps the last match, so with two
        // mt items the later posId wins.
        String codeId = "";
        for (AdConfigItem item : AdConfigManager.getInstance().getConfigs(placeId)) {
            // Platform is compared ignoring case, so MT and mt both match; entries with weight 0
            // or less are passed over.
            if (item != null && "mt".equalsIgnoreCase(item.getPlatform()) && item.weight > 0) {
                codeId = item.posId;
            }
        }
        // A matching item whose posId is empty or null also lands here, since codeId then holds
        // that value.
        if (TextUtils.isEmpty(codeId)) {
            if (listener != null) {
                listener.onError(10009, "place id not in tian ma config");
            }
            return;
        }
        // One ad per request, with the muted network options attached to every slot.
        GMAdSlotNative slot = new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(MediationAdConfig.getGdtOption())
                .setGMAdSlotBaiduOption(MediationAdConfig.getBaiduOption())
                .setAdCount(1)
                .build();
        // The load is asynchronous; preload returns before either callback runs.
        new GMUnifiedNativeAd(BaseApplication.getContext(), codeId).loadAd(slot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                synchronized (cachedAds) {
                    List<GMNativeAd> list = cachedAds.get(placeId);
                    // The first load for a placement creates its queue and later loads append, so
                    // repeated preloads stack up ads.
                    if (list == null) {
                        list = new ArrayList<>();
                        cachedAds.put(placeId, list);
                    }
                    list.addAll(ads);
                }
                if (listener != null) {
                    // onSuccess carries no ad; the listener must take it from the queue.
                    listener.onSuccess();
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                if (listener != null) {
                    // The SDK's code and message are passed on unchanged.
                    listener.onError(adError.code, adError.message);
                }
            }
        });
    }

    /**
     * A cached ad is taken and returned at once. Else null is returned, a load starts, and the
     * listener gets the loaded ad or the load's error code.
     */
    public AdInfo requestAd(final String placeId, final AdCreateListener listener) {
        // Cache hit: the ad is returned synchronously and the listener is never called.
        AdInfo ad = take(placeId);
        if (ad != null) {
            return ad;
        }
        preload(placeId, new AdEventListener() {
            @Override
            public void onSuccess() {
                // Another caller may have taken the ad first, in which case the listener gets an
                // empty list rather than an error.
                AdInfo loaded = take(placeId);
                List<AdInfo> ads = new ArrayList<>(1);
                if (loaded != null) {
                    ads.add(loaded);
                }
                if (listener != null) {
                    listener.onLoaded(ads);
                }
            }

            @Override
            public void onError(final int code, String message) {
                if (listener != null) {
                    // Wraps the int code in the ad layer's AdError for AdCreateListener; the
                    // message is dropped.
                    listener.onError(new com.cmcm.ad.interfaces.AdError() {
                        @Override
                        public int getErrorCode() {
                            return code;
                        }
                    });
                }
            }
        });
        // Null here means the result will arrive through the listener.
        return null;
    }

    private AdInfo take(String placeId) {
        synchronized (cachedAds) {
            List<GMNativeAd> list = cachedAds.get(placeId);
            if (list == null || list.isEmpty()) {
                return null;
            }
            // Removes from the front, so ads go out in load order; each call builds a new wrapper.
            return new GMNativeAdWrapper(list.remove(0));
        }
    }
}
