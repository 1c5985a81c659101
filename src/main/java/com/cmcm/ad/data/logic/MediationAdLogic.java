/*
 * Serves native feed ads for one placement through the mediation SDK, keeping a small cache of
 * loaded ads and refilling it by preloading. loadAd and requestAd first prune and read the cache,
 * and when it is empty call loadFromNetwork. That method fetches the placement config, picks an ad
 * id from an item whose type starts with "mt", waits for the SDK config if it is not ready, then
 * calls loadWithParameterId. Each admitted request queues its listener, and the SDK callback hands
 * the result to the oldest listener still under two minutes old, caching preloaded ads.
 */
package com.cmcm.ad.data.logic;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.cmcm.ad.interfaces.AdLoadListener;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.data.error.AdLoadError;
import com.cmcm.ad.data.loader.impl.model.MediationAdData;
import com.cmcm.ad.data.logic.callback.AdResultCallback;
import com.cmcm.ad.data.logic.model.AdData;
import com.cmcm.ad.data.logic.model.LoadingBean;
import com.cmcm.ad.interfaces.AdError2;
import com.cmcm.ad.interfaces.AdInfo;
import com.cmcm.ad.listener.AdRequestListener;
import com.cmcm.ad.mediation.GMNativeAdWrapper;
import com.cmcm.ad.mediation.MediationAdConfig;
import com.cmcm.ad.third_ad.toutiao.model.ThirdAd;
import com.cmcm.ad.ui.bitmapcache.BitmapPreloader;
import com.special.base.application.BaseApplication;
import com.special.utils.DebugLog;
import com.special.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告逻辑
 */

public class MediationAdLogic implements AdResultCallback {
    /**
     * Ads waiting to be served, oldest first. Every access synchronizes on this list, and expired
     * entries are pruned before each read or append.
     */
    private final List<AdData> cachedAds = new ArrayList<>();
    /**
     * Listeners of direct (non-preload) requests with their request time. Only non-null listeners
     * land here, and getTransListener drains this queue before preloadingBeans.
     */
    private final List<LoadingBean> loadingBeans = new ArrayList<>();
    /**
     * Listeners of admitted preloads. These can be null, as checkAndPreload passes none, and
     * polling a fresh null entry ends the search with no listener.
     */
    private final List<LoadingBean> preloadingBeans = new ArrayList<>();
    /**
     * Set through setPosId. Every config lookup, report and cached entry uses this field.
     */
    private String posId;
    /**
     * Ad id taken from the latest config. It is overwritten by each loadFromNetwork that finds an
     * "mt" item and is read again later by ConfigLoadCallback.
     */
    private String parameterId;

    /**
     * Time of the last admitted preload or listener-less load, used for the 10-second throttle in
     * isLoadAllowed.
     */
    private long lastLoadTime;

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * The posId argument is not read; the field is used instead. A non-empty cache reports success
     * at once, while an empty cache starts a load flagged as preload. Its result therefore goes to
     * the listener and is also cached.
     */
    @Override
    public void loadAd(String posId, final AdRequestListener listener) {

        AdLogger.logError("MtAdLogic", "mPosId：" + this.posId + "   mParameterId：" + parameterId + " 还有条" + cachedAds.size() + "缓存，" + (cachedAds.isEmpty() ? "自动预加载" : ""));
        boolean cacheEmpty;
        // Pruning and the emptiness check happen under the lock, but the network load starts after
        // the lock is released.
        synchronized (cachedAds) {
            AdLogger.logError("MtAdLogic", "mPosId：" + this.posId + "   mParameterId：" + parameterId + " 还有条" + cachedAds.size() + "缓存，" + (cachedAds.isEmpty() ? "自动预加载" : ""));
            removeExpired(cachedAds);
            cacheEmpty = cachedAds.isEmpty();
        }
        if (cacheEmpty) {
            loadFromNetwork(new AdLoadListener() {
                @Override
                public void onAdLoaded(List<AdInfo> result) {
                    if (listener != null) {
                        listener.onLoaded();
                    }

                }

                @Override
                public void onAdFailed(AdError2 error) {
                    if (listener != null) {
                        listener.onFailed(error);
                    }
                }
            }, true);
        } else if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * Returns a cached ad when one is unexpired, otherwise null while a direct load is started for
     * the listener. desc, passiveRequest and bundle are not read. For example, with one cached ad,
     * that ad is returned, the cache becomes empty, and checkAndPreload starts a refill.
     */
    @Override
    public AdData requestAd(final String desc, final AdLoadListener listener, boolean passiveRequest, Bundle bundle) {
        AdData adData = pollCachedAd();
        if (adData == null) {
            loadFromNetwork(listener, false);
        }
        if (adData != null) {
            AdSdk.getInstance().getReporter().report((byte) 19, 0, adData);
            AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + parameterId + " 使用缓存广告，标题" + adData.getTitle());
            checkAndPreload();

        }
        return adData;
    }

    /**
     * Asynchronous: the listener hears back from the config callback, or later from the SDK
     * callback, never before this method returns.
     */
    private void loadFromNetwork(final AdLoadListener listener, final boolean isPreload) {
        AdConfigManager.getInstance().requestConfig(posId, new AdConfigManager.OnConfigListener() {
            @Override
            public void onConfigLoaded(String placementId, List<AdConfigItem> adConfigItems) {
                // If the config has no items, the listener is told that no ad id was found.
                if (adConfigItems != null && !adConfigItems.isEmpty()) {
                    // When several items match, the last one wins. Items of types "mtA" (id "a"),
                    // "x" and "mtB" (id "b") leave paramsId as "b".
                    String paramsId = "";
                    for (AdConfigItem item : adConfigItems) {
                        if (item != null && item.getAdType() != null && item.getAdType().startsWith("mt")) {
                            paramsId = item.adId;
                        }
                    }
                    if (TextUtils.isEmpty(paramsId)) {
                        if (listener != null) {
                            listener.onAdFailed(new AdLoadError(800002));
                        }
                    } else {
                        // Stored before the readiness check because ConfigLoadCallback reads this
                        // field rather than a captured copy.
                        parameterId = paramsId;
                        if (GMMediationAdSdk.configLoadSuccess()) {
                            loadWithParameterId(parameterId, listener, isPreload);
                        } else {
                            // If the SDK has not finished loading its own config, the ad load is
                            // deferred until configLoad fires.
                            GMMediationAdSdk.registerConfigCallback(new ConfigLoadCallback(listener, isPreload));
                        }

                    }
                } else if (listener != null) {
                    listener.onAdFailed(new AdLoadError(800002));
                }
            }
        });
    }

    /**
     * Builds a one-ad native request and matches the SDK callback to queued listeners rather than
     * to the caller's own listener.
     */
    private void loadWithParameterId(final String parameterId, final AdLoadListener listener, final boolean isPreLoad) {
        if (TextUtils.isEmpty(parameterId)) {
            DebugLog.logWarn("MtAdLogic", "广告ID为空");
            if (listener != null) {
                listener.onAdFailed(new AdLoadError(800004));
            }
            return;
        }
        AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + parameterId + "  M聚合准备请求广告   listener：" + listener);
        // Besides throttling, this call enqueues the listener, so a rejected request never reaches
        // the queues.
        if (!isLoadAllowed(listener, isPreLoad)) {
            if (listener != null) {
                listener.onAdFailed(new AdLoadError(800005));
            }
            return;
        }


        AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + parameterId + "  M聚合开始请求广告=======");
        // A new ad object per request, so overlapping requests do not share loader state.
        final GMUnifiedNativeAd mTTAdNative = new GMUnifiedNativeAd(BaseApplication.getContext(), parameterId); //信息流广告使用GMUnifiedNativeAd

        // Requests exactly one ad whose image is as wide as the screen in dp and 340 dp tall.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setGMAdSlotGDTOption(MediationAdConfig.getGdtOption()) //[可选]设置优量汇的创保参数
                .setGMAdSlotBaiduOption(MediationAdConfig.getBaiduOption()) //[可选]设置百度的参数
                .setAdStyleType(2)//必填，设置广告的样式。
                .setImageAdSize((int) DeviceUtil.getScreenWidthDp(BaseApplication.getContext()), 340)//单位dp。
                .setAdCount(1)
                .build();
        // Preloads and direct loads are reported under different codes, chosen by isPreLoad.
        if (isPreLoad) {
            AdSdk.getInstance().getReporter().reportRequest((byte) 17, posId);
        } else {
            AdSdk.getInstance().getReporter().reportRequest((byte) 16, posId);
        }

        mTTAdNative.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // The listener comes from the queues, not from this call's arguments. With two
                // overlapping requests, the first response serves the older queued listener
                // whichever request produced it.
                AdLoadListener transListener = getTransListener();
                AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + parameterId + "  listener：" + transListener + "  M聚合请求广告成功！！！ 广告返回个数：" + (ads == null ? 0 : ads.size()));
                List<ThirdAd> adResults = convertNativeAds(ads);
                // convertNativeAds turns a null list into an empty one, so a null SDK result fails
                // here too.
                if (adResults.isEmpty()) {
                    if (transListener != null) {
                        transListener.onAdFailed(new AdLoadError(800001));//广告请求失败
                        AdSdk.getInstance().getReporter().report((byte) 15, 800001, null);
                        AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + MediationAdLogic.this.parameterId + "  M聚合请求广告失败！！！原因：广告为空");
                    }
                } else {
                    ArrayList<AdInfo> thirdAds = wrapAds(adResults);
                    if (!thirdAds.isEmpty()) {
                        if (transListener != null) {
                            transListener.onAdLoaded(thirdAds);
                            // After a listener is served, the cache is refilled if it has run
                            // empty.
                            checkAndPreload();
                        } else if (!isPreLoad) {
                            // A direct load whose listener was lost to expiry keeps its ads in the
                            // cache instead of dropping them.
                            cacheAds(adResults);
                        }
                        // A preload result is cached even when a live listener was just served, so
                        // the same ads can be both delivered and cached; with no listener a preload
                        // result is cached only by this branch.
                        if (isPreLoad) {
                            AdSdk.getInstance().getReporter().report((byte) 14, 0, thirdAds.get(0));
                            cacheAds(adResults);
                        } else {
                            AdSdk.getInstance().getReporter().report((byte) 13, 0, thirdAds.get(0));
                            AdSdk.getInstance().getReporter().report((byte) 18, 0, thirdAds.get(0));
                        }
                    } else {
                        if (transListener != null) {
                            transListener.onAdFailed(new AdLoadError(800003));//广告请求失败
                            AdSdk.getInstance().getReporter().report((byte) 15, 800003, null);
                            AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + MediationAdLogic.this.parameterId + "  M聚合请求广告失败！！！原因：广告为空");
                        }
                    }
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // The listener is dequeued before the null check, so a null adError consumes it
                // without notifying it.
                AdLoadListener transListener = getTransListener();
                if (transListener != null && adError != null) {
                    transListener.onAdFailed(new AdLoadError(adError.code, adError.message));//广告请求失败
                    AdSdk.getInstance().getReporter().report((byte) 15, adError.code, null);
                    AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + MediationAdLogic.this.parameterId + "  M聚合请求广告失败！！！原因：" + adError.code);

                }
            }
        });
    }

    /**
     * 判断是否需要加载（预加载请求需间隔10秒）
     */
    private boolean isLoadAllowed(AdLoadListener listener, boolean isPreload) {
        // Preloads and listener-less loads are throttled; direct loads with a listener always pass
        // and leave lastLoadTime unchanged.
        long currentRequestTime = System.currentTimeMillis();
        if (isPreload || listener == null) {
            // With lastLoadTime 1000, a request at 8000 is rejected (7000 < 10000), while one at
            // 12000 passes and sets lastLoadTime to 12000. A clock earlier than lastLoadTime fails
            // the second test, so it passes.
            if (currentRequestTime - lastLoadTime < 10 * 1000 && currentRequestTime > lastLoadTime) {
                AdLogger.logError("MtAdLogic", "==TransferLogic isNeedLoad return:" + (currentRequestTime - lastLoadTime + "   mPosId：" + posId));
                return false;
            }
            lastLoadTime = currentRequestTime;
            if (isPreload) {
                preloadingBeans.add(new LoadingBean(listener, currentRequestTime));
            }

            return true;
        } else {
            // Direct requests are queued here so the SDK callback can find them.
            loadingBeans.add(new LoadingBean(listener, currentRequestTime));
            return true;
        }
    }

    /**
     * 返回最早的未过期回调
     */
    private AdLoadListener getTransListener() {

        // Direct requests take priority over preloads, oldest first within each queue.
        AdLogger.logError("MtAdLogic", "==TransferLogic getTransListener  loadingBeanList.size:" + loadingBeans.size() + "   mPosId：" + posId);
        AdLoadListener listener = pollListener(loadingBeans);
        if (listener != null) {
            return listener;
        } else {
            AdLogger.logError("MtAdLogic", "==TransferLogic getTransListener  preLoadingBeanList.size:" + preloadingBeans.size() + "   mPosId：" + posId);
            return pollListener(preloadingBeans);
        }
    }

    /**
     * Removes entries from the head, dropping those older than 120 seconds, and returns the first
     * fresh entry's listener, which may be null. Beans aged 130 s and 5 s: the first is discarded
     * and the second's listener is returned.
     */
    private AdLoadListener pollListener(List<LoadingBean> beans) {
        while (beans.size() > 0) {
            LoadingBean loadingBean = beans.remove(0);
            AdLogger.logError("MtAdLogic", "==TransferLogic getTransListener  time:" + (System.currentTimeMillis() - loadingBean.getTime()) + "   mPosId：" + posId);
            if (System.currentTimeMillis() - loadingBean.getTime() < 120 * 1000) {
                return loadingBean.getListener();
            }
        }
        return null;
    }

    /**
     * Each wrapper here is a new MediationAdData, separate from the one cacheAds builds for the
     * same ad. Image preloading starts for every non-null ad.
     */
    private ArrayList<AdInfo> wrapAds(List<ThirdAd> adResults) {
        ArrayList<AdInfo> resultList = new ArrayList<>();
        for (ThirdAd ad : adResults) {
            if (ad != null) {
                resultList.add(new MediationAdData(posId, parameterId, ad));
                AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + parameterId + "  M聚合请求广告成功！！！ \n 广告标题：" + ad.getTitle());

                //广告请求成功后立即预加载图片
                BitmapPreloader.preload(BaseApplication.getContext(), ad.getImageUrl());
            }
        }
        return resultList;
    }

    /**
     * Wraps every entry, nulls included, so the output has the same length as the input.
     */
    private List<ThirdAd> convertNativeAds(List<GMNativeAd> ads) {
        if (ads == null) {
            return new ArrayList<>(1);
        }
        ArrayList<ThirdAd> adDatas = new ArrayList<>(ads.size());
        for (GMNativeAd ad : ads) {
            adDatas.add(new GMNativeAdWrapper(ad));
        }
        return adDatas;
    }

    /**
     * Appends behind existing entries after pruning, so older cached ads are served first.
     */
    private void cacheAds(List<ThirdAd> adResults) {
        synchronized (cachedAds) {
            List<AdData> cacheList = cachedAds;
            removeExpired(cacheList);
            for (ThirdAd ad : adResults) {
                if (ad != null) {
                    cacheList.add(new MediationAdData(posId, parameterId, ad));
                }
            }
        }
    }

    /**
     * Serves the oldest unexpired ad, or null when none remain.
     */
    public AdData pollCachedAd() {
        synchronized (cachedAds) {
            removeExpired(cachedAds);
            if (!cachedAds.isEmpty()) {
                return cachedAds.remove(0);
            }
            return null;
        }
    }

    /**
     * Refills only when the cache is empty, and the listener-less preload it starts is still
     * subject to the 10-second throttle.
     */
    private void checkAndPreload() {
        synchronized (cachedAds) {
            AdLogger.logError("MtAdLogic", "mPosId：" + posId + "   mParameterId：" + parameterId + " 还有条" + cachedAds.size() + "缓存，" + (cachedAds.isEmpty() ? "自动预加载" : ""));

            removeExpired(cachedAds);
            if (cachedAds.isEmpty()) {
                loadFromNetwork(null, true);
            }
        }
    }

    /**
     * Walks backward so each removal cannot shift an index not yet visited. Null entries are kept,
     * and each removed ad is reported.
     */
    private static void removeExpired(List<AdData> adInfoList) {
        if (adInfoList == null || adInfoList.size() == 0) {
            return;
        }
        for (int i = adInfoList.size() - 1; i >= 0; i--) {
            AdData ad = adInfoList.get(i);
            if (ad != null && ad.isExpired()) {
                adInfoList.remove(i);
                AdSdk.getInstance().getReporter().report((byte) 20, 0, ad);
                AdLogger.logError("MtAdLogic", "mPosId：" + ad.getPosId() + "   mParameterId：" + ad.getParameterId() + " 该条广告已过期，删除广告");
            }
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public void onStart(String placementId) {
    }

    /**
     * Has no effect: the cache, queues and throttle time persist.
     */
    public void reset() {

    }

    /**
     * Carries a deferred load's listener and preload flag until the SDK config is ready. The ad id
     * is read from the field only when configLoad runs, so a newer config by then supplies the id.
     */
    private class ConfigLoadCallback implements GMSettingConfigCallback {
        public AdLoadListener listener;
        public boolean preload;

        public ConfigLoadCallback(AdLoadListener listener, boolean preload) {
            this.listener = listener;
            this.preload = preload;
        }

        @Override
        public void configLoad() {
            DebugLog.logWarn("MtAdLogic", "config配置请求成功，开始请求M聚合广告 当前config配置存在，直接加载广告");
            loadWithParameterId(parameterId, listener, preload);
        }

    }

}
