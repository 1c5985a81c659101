/*
 * Drives ad loading for one placement: init reads the placement's default config into the
 * preloader, the cache and a shared AdConfig. After that, fetchAd serves unexpired ads from the
 * cache and schedules background requests, while startPreload and startBgPreload request only when
 * the cache asks for more. Request results arrive in loadListener, which notifies registered
 * listeners and then loads each valid ad's resources on a background thread. Each ad is cached
 * either directly or after resListener reports its resources loaded. Fetch and preload listeners
 * wait in two synchronized FIFO lists and are polled one per finished ad, while pendingResCount
 * and autoCheckCount decide when a finished batch starts another preload. setPosId and then init
 * must run before any fetch or preload call, because the placement id and the components are null
 * until then.
 */
package com.cmcm.ad.data.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.interfaces.AdLoadListener;
import com.cmcm.ad.config.AdDebug;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.data.common.thread.scheduler.TaskScheduler;
import com.cmcm.ad.data.core.api.AdCache;
import com.cmcm.ad.data.core.api.AdCacheListener;
import com.cmcm.ad.data.core.api.AdPreloader;
import com.cmcm.ad.data.core.api.AdResLoader;
import com.cmcm.ad.data.core.api.AdResultCallback;
import com.cmcm.ad.data.core.cache.AdCacheImpl;
import com.cmcm.ad.data.core.config.AdCacheManagerBase;
import com.cmcm.ad.data.core.config.manager.AdCacheManager;
import com.cmcm.ad.data.core.config.parser.AdConfigParser;
import com.cmcm.ad.data.core.config.splash.SplashAdHelper;
import com.cmcm.ad.data.core.loader.AdPreloaderImpl;
import com.cmcm.ad.data.core.loader.AdResLoaderImpl;
import com.cmcm.ad.data.core.model.AdItem;
import com.cmcm.ad.data.core.report.AdStatReporter;
import com.cmcm.ad.data.result.AdErrorResult;
import com.cmcm.ad.interfaces.AdError2;
import com.cmcm.ad.interfaces.AdInfo;
import com.cmcm.ad.listener.AdRequestListener;
import com.cmcm.ad.interfaces.ConfigReader;
import com.cmcm.ad.manager.AdManager;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.view.reward.listener.RewardListener;
import com.special.base.application.BaseApplication;
import com.special.concurrent.background.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the cache's listener, registered in initComponents, and as the AdResultCallback entry
 * point through fetchAd, startPreload and startBgPreload.
 */
public class AdMainLogic implements AdCacheListener, AdResultCallback {
    /**
     * Callers waiting on a fetch, in registration order. notifyFetchListeners leaves them in
     * place, while the poll, fail and clear methods remove them.
     */
    private List<AdLoadListener> fetchListeners = Collections.synchronizedList(new ArrayList<AdLoadListener>(1));
    /**
     * Callers waiting on a preload, handled the same way as fetchListeners but answered with
     * onPreloadSuccess, onPreloadDone or onPreloadError.
     */
    private List<AdRequestListener> preloadListeners = Collections.synchronizedList(new ArrayList<AdRequestListener>(1));
    private final Object lock = new Object();
    private final Object preloadLock = new Object();
    private String posId = null;
    /**
     * Cleared by each request result and set by the first resource success after it, so that
     * success is the only one reported with code 3.
     */
    public boolean loading = false;
    public boolean hasFetched = false;
    /**
     * Created by loadConfig and attached to every ad before it enters the cache. It stays null if
     * loadConfig returned early, and checkInit then warns about it.
     */
    private AdConfig adConfig = null;
    /**
     * Counts preloads started by autoCheckCache. It is reset by onAdAddedToCache and whenever it
     * reaches the cap of 2.
     */
    private AtomicInteger autoCheckCount = new AtomicInteger(0);
    /**
     * Number of ads in the current batch that have not finished. asyncLoadResources sets it to the
     * batch size, overwriting any earlier value. It is decremented for invalid ads and in
     * notifySingleAdFetchSuccess, and reaching zero triggers autoCheckCache.
     */
    private AtomicInteger pendingResCount = new AtomicInteger(0);

    private AdCacheManagerBase cacheManager = null;
    /**
     * Set from isNeedToLoadImg. It chooses which preload URL hasPreloadRes asks the ad for, and it
     * is passed to the resource loader.
     */
    private boolean needLoadImg = false;
    private boolean needCache = true;

    private AdCache adCache = null;

    private AdPreloader adPreloader = null;

    private AdResLoader resLoader = null;

    private AdPreloader.PreloadListener loadListener = new AdPreloader.PreloadListener() {
        @Override
        public void onSuccess(byte reqType, List<AdItem> adList) {
            // A null list counts as a failure: every waiting listener is failed, then both lists
            // are cleared, so listeners added during those callbacks are dropped as well.
            if (adList == null) {
                AdSdk.getInstance().getReporter().reportFetch(posId, reqType, 10, 200, 0);
                AdErrorResult err = new AdErrorResult(3);
                failFetchListeners(err);
                failPreloadListeners(err);
                clearFetchListeners();
                clearPreloadListeners();
                return;
            }
            loading = false;
            AdSdk.getInstance().getReporter().reportFetch(posId, reqType, 2, 0, adList.size());
            // The ads are copied into an AdInfo list because the listeners take AdInfo rather than
            // AdItem.
            List<AdInfo> infoList = new ArrayList<AdInfo>(adList.size());
            infoList.addAll(adList);
            if (infoList.size() > 0) {
                // Only the first ad is dispatched. An empty list skips the event but still
                // notifies the listeners below.
                AdSdk.getInstance().getEventDispatcher().dispatch((byte) 13, 0,
                        infoList.get(0));
            }
            //通知fetchListeners和preLoadListeners 请求广告列表成功
            notifyFetchListeners(infoList);
            notifyPreloadListeners();
            logAdEvent("AdMainLogic", posId, "LoaderAdListener", "success", null);
            // 异步加载广告资源
            asyncLoadResources(reqType, adList);
            //bindAdClickListener
            if (adList.size() > 0) {
                // Only the first ad of the batch gets a click listener here. fetchAd binds the ad
                // that it returns.
                bindAdClickListener(adList.get(0));
            }
        }

        @Override
        public void onFail(byte reqType, int errCode) {
            // failFetchListeners and failPreloadListeners remove each listener they call, so a
            // later result never reaches those listeners again.
            loading = false;
            AdSdk.getInstance().getReporter().reportFetch(posId, reqType, 10, errCode, 0);
            AdSdk.getInstance().getEventDispatcher().dispatch((byte) 15, errCode,
                    null);
            logAdEvent("AdMainLogic", posId, "LoaderAdListener", "fail", null);
            AdErrorResult err = new AdErrorResult(3);
            failFetchListeners(err);
            failPreloadListeners(err);
        }
    };

    private AdResLoader.ResLoadListener resListener = new AdResLoader.ResLoadListener() {
        @Override
        public void onSuccess(byte reqType, AdItem ad) {
            String adTitle = null;
            if (ad != null) {
                adTitle = ad.getTitle();
            }
            logAdEvent("AdMainLogic", posId, "LoaderResListener", "success", adTitle);
            AdStatReporter.report(posId, "", 0, (byte) 1);
            // loading is cleared by every request result, so only the first resource success after
            // a result sends this report.
            if (!loading) {
                loading = true;
                AdSdk.getInstance().getReporter().reportFetch(posId, reqType, 3, 0, 0);
            }
            // The ad receives the shared AdConfig. setAdConfig dereferences the ad, so this path
            // expects a non-null ad even though the title lookup above accepts null.
            setAdConfig(ad, adConfig);

            // inSlot is false at both call sites in this class.
            addAdToCache(ad, false);
            //如果有是否主动获取广告的监听进行回调
            notifySingleAdFetchSuccess(reqType);
        }

        @Override
        public void onFail(byte type, AdItem ad, int errType) {
            // A null ad is reported with an empty key.
            String key = ad == null ? "" : ad.getReportKey(true);
            AdStatReporter.report(posId, key, 0, (byte) errType);
            String adTitle = null;
            if (ad != null) {
                adTitle = ad.getTitle();
            }
            logAdEvent("AdMainLogic", posId, "LoaderResListener", "fail", adTitle);
            // A resource failure polls one waiting listener of each kind, as a success does, but
            // leaves pendingResCount unchanged.
            notifyFetchFailed();
        }
    };

    /**
     * Per-placement values filled by loadConfig; the same instance is passed to every ad through
     * setConfig.
     */
    public static class AdConfig {
        public int requestVersion = 0;
        public boolean showClickDownloadTip = false;
    }

    /**
     * Requires setPosId first, because the default config is looked up by posId. If the provider
     * returns no config, the posId text itself is parsed as the config and ready stays false, so
     * checkInit warns later.
     */
    public void init() {
        initComponents();

        String defaultCfg = AdManager.getInstance().getConfigProvider().getDefaultConfig(posId);
        logAdEvent("AdMainLogic", posId, "init_adPosDefaultCfg", "start", defaultCfg == null ? null : defaultCfg);
        if (TextUtils.isEmpty(defaultCfg)) {
            defaultCfg = posId;
            logAdEvent("AdMainLogic", posId, "init_adPosDefaultCfg", "fail", null);
        } else {
            ready = true;
        }
        loadConfig(defaultCfg);
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // Each call to init builds a fresh preloader, cache and resource loader and registers this
        // object on the new cache.
        this.cacheManager = AdCacheManager.getInstance();
        this.adPreloader = new AdPreloaderImpl();
        this.adCache = new AdCacheImpl();
        this.resLoader = new AdResLoaderImpl();
        //全局监听广告添加进缓存
        registerCacheListener();
    }

    @Override
    public AdItem fetchAd(String posId, AdLoadListener listener, boolean fetchCache, Bundle bundle) {
        logAdEvent("AdMainLogic", this.posId, "userFetchAd", "start", null);
        AdItem ret = null;
        checkInit();
        // Requires setPosId and init first, because this.posId is dereferenced here and adCache
        // below. A different id, compared ignoring case, returns null without scheduling any
        // request.
        if (this.posId.compareToIgnoreCase(posId) != 0) {
            AdSdk.getInstance().getReporter().reportFetch(posId, (byte) 1, 10, 205, 0);
            return ret;
        }

        // An expired ad empties the whole cache, not just that entry, and the call then continues
        // as a miss.
        ret = this.adCache.getCachedAd(fetchCache);

        final boolean cacheSucc = null != ret;
        boolean expired = false;
        if (cacheSucc && ret.isExpired()) {
            ret = null;
            this.adCache.clearCache();
            expired = true;
        }

        // 缓存中有未过期的广告时直接返回，同时后台补充缓存
        final boolean willPreload = cacheSucc && !expired;
        // Example: a fresh cached ad is returned at once, and a type 2 background request refills
        // the cache if shouldPreload agrees. With an empty cache and a listener, the caller gets
        // null now and the listener receives the loaded ads later.
        if (willPreload) {
            AdSdk.getInstance().getReporter().reportFetch(posId, (byte) 1, 1);
            this.asyncFetch((byte) 2, bundle);
            logAdEvent("AdMainLogic", this.posId, "userFetchAd", "success",
                    null == ret ? null : ret.getTitle() + " ad type:" + ret.getAdType());
        } else {
            // Only the listener path uses requestLoad, which skips the shouldPreload check.
            // Without a listener the request is a preload that can be skipped.
            if (null != listener) {
                logAdEvent("AdMainLogic", this.posId, "userFetchAd", "fail", "startAsyncPreload");
                if (expired) {
                    // expired, preload new ads
                    this.asyncFetchWithListener((byte) 4, listener, bundle);
                } else {
                    // cache empty, preload new ads
                    this.asyncFetchWithListener((byte) 1, listener, bundle);
                }
            } else {
                if (expired) {
                    this.asyncFetch((byte) 4, bundle);
                } else {
                    this.asyncFetch((byte) 7, bundle);
                }
            }
        }
        // Does nothing for null, so a miss binds no listener.
        bindAdClickListener(ret);

        return ret;
    }

    @Override
    public void startPreload(String posId, AdRequestListener listener) {
        logAdEvent("AdMainLogic", this.posId, "userStartPreload", "start", null);
        // When the cache needs no more ads, the listener is answered synchronously and never
        // registered.
        if (!this.adCache.shouldPreload()) {
            logAdEvent("AdMainLogic", this.posId, "userStartPreload", "success", "no need to preload");
            if (null != listener) {
                listener.onPreloadDone();
            }
            return;
        }
        if (null != listener) {
            // Null listeners are not added, and addPreloadListener ignores one that is already
            // queued.
            this.addPreloadListener(listener);
        }
        this.asyncPreload((byte) 2);
    }

    @Override
    public void startBgPreload(String posId) {
        logAdEvent("AdMainLogic", this.posId, "bgStartPreload", "start", null);
        // Unlike startPreload, this checks shouldPreload only later, on the scheduler thread, and
        // no listener is involved.
        this.asyncPreload((byte) 3);
    }

    /**
     * 分发广告获取成功回调
     */
    private void notifyFetchListeners(List<AdInfo> infoList) {
        // Iterates over a snapshot, so a callback that adds a listener cannot disturb the loop.
        // Listeners stay registered and are later polled one per cached ad.
        int len = fetchListeners.size();
        if (len == 0) {
            return;
        }
        List<AdLoadListener> tmpList = new ArrayList<>(len);
        tmpList.addAll(fetchListeners);
        for (AdLoadListener listener : tmpList) {
            if (listener == null) {
                continue;
            }
            listener.onSuccess(infoList);
        }
    }

    /**
     * Uses the same snapshot approach as notifyFetchListeners; preload listeners also stay queued
     * after onPreloadSuccess.
     */
    private void notifyPreloadListeners() {
        int len = preloadListeners.size();
        if (len == 0) {
            return;
        }
        List<AdRequestListener> tmpList = new ArrayList<>(len);
        tmpList.addAll(preloadListeners);
        for (AdRequestListener listener : tmpList) {
            if (listener == null) {
                continue;
            }
            listener.onPreloadSuccess();
        }
    }

    /**
     * The loop is bounded by the size read here, so listeners added by callbacks after that read
     * stay registered for the next result.
     */
    private void failFetchListeners(AdError2 error) {
        int len = fetchListeners.size();
        if (len == 0) {
            return;
        }
        // Removes listeners one at a time under the list's own lock and re-checks the size each
        // pass, so a listener added or removed while callbacks run is never indexed past the end;
        // each listener is dropped before its onError call.
        for (int i = 0; i < len; i++) {
            synchronized (fetchListeners) {
                if (fetchListeners.size() <= 0) {
                    return;
                }
                AdLoadListener listener = fetchListeners.remove(0);
                if (listener != null) {
                    listener.onError(error);
                }
            }
        }
    }

    /**
     * Uses the same head-first removal as failFetchListeners, capped at the size read on entry.
     */
    private void failPreloadListeners(AdError2 error) {
        int len = preloadListeners.size();
        if (len == 0) {
            return;
        }
        for (int i = 0; i < len; i++) {
            synchronized (preloadLock) {
                if (preloadListeners.size() <= 0) {
                    return;
                }
                AdRequestListener listener = preloadListeners.remove(0);
                if (listener != null) {
                    listener.onPreloadError(error);
                }
            }
        }
    }

    /**
     * 添加单次广告获取成功后的回调
     */
    private void notifySingleAdFetchSuccess(byte type) {
        //adFetch
        AdLoadListener listener = pollFetchListener();
        AdLogger.logDebug("AdLogic", "notifySingleAdFetchListenerAdSuccess: adFetchListener = " + listener);
        if (listener != null) {
            // The ad handed to the listener comes from the cache, not from the loader callback.
            AdInfo ad = adCache.getCachedAd(false);
            String adTitle = null;
            // An empty cache fails this listener and returns early, leaving the preload listener
            // and pendingResCount untouched.
            if (ad == null) {
                logAdEvent("AdMainLogic", posId, "notifyAdSuccessToListener_fetch", "fail", adTitle);
                listener.onError(new AdErrorResult(3));
                return;
            }
            List<AdInfo> list = new ArrayList<>();
            list.add(ad);
            adTitle = ad != null ? ad.getTitle() : null;
            logAdEvent("AdMainLogic", posId, "notifyAdSuccessToListener_fetch", "success", adTitle);
            AdLogger.logDebug("AdLogic", "notifySingleAdFetchListenerAdSuccess: adPreloadListener onAdFetchSuccess");
            listener.onAdLoaded(list);
            AdSdk.getInstance().getReporter().reportFetch(posId, type, 4);
        }

        //preload
        AdRequestListener adPreloadListener = pollPreloadListener();
        AdLogger.logDebug("AdLogic", "notifySingleAdFetchListenerAdSuccess: adPreloadListener = " + adPreloadListener);
        if (adPreloadListener != null) {
            logAdEvent("AdMainLogic", posId, "notifyAdSuccessToListener_preload", "success", "");
            adPreloadListener.onPreloadDone();
        }
        // Example: a batch of 3 with one invalid ad sets the count to 3 and the invalid ad takes
        // it to 2. The second of the two successes here reaches 0 and starts an automatic preload
        // of type 6.
        pendingResCount.getAndDecrement();
        if (pendingResCount.get() == 0) {
            autoCheckCache((byte) 6);
        }
    }

    /**
     * 添加单次广告获取失败后的回调
     */
    private void notifyFetchFailed() {
        //fetch
        AdLoadListener listener = pollFetchListener();
        // Fails at most one listener from each list, the oldest.
        if (listener != null) {
            listener.onError(new AdErrorResult(3));
        }
        //preload
        AdRequestListener adPreloadListener = pollPreloadListener();
        if (adPreloadListener != null) {
            adPreloadListener.onPreloadError(new AdErrorResult(3));
        }
    }

    /**
     * 添加单个广告到缓存中
     */
    private void addAdToCache(AdItem info, boolean inSlot) {
        logAdEvent("AdMainLogic", posId, "addOneAdToCache", "success", null);
        AdLogger.logVerbose("AdLogic", "开始将广告加入缓存. posid = " + posId);
        adCache.addAd(info, inSlot);
    }

    /**
     * 异步加载广告资源
     */
    private void asyncLoadResources(final byte reqType, final List<AdItem> adList) {
        //后台线程中加载广告资源
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                AdLogger.logDebug("AdLogic", "run: loadAdRes");
                logAdEvent("AdMainLogic", posId, "checkIsNeedToLoadAdRes", "start", null);
                boolean succ = false;
                // An empty list keeps the previous count and falls through to the failure report
                // below.
                if (null != adList && !adList.isEmpty()) {
                    pendingResCount.set(adList.size());
                }
                for (AdItem ad : adList) {
                    // Invalid ads count as finished at once so that pendingResCount can still
                    // reach zero.
                    if (!AdManager.getInstance().getConfigProvider().isAdValid(ad)) {
                        logAdEvent("AdMainLogic", posId, "checkIsNeedToLoadAdRes", "fail", "ad is invalid" + (ad == null ? null : ad.getTitle()));
                        pendingResCount.getAndDecrement();
                        continue;
                    }
                    AdLogger.logDebug("AdLogic", "run: asyncLoadResource ad = " + ad);
                    //加载广告资源
                    loadAdRes(reqType, ad);
                    succ = true;
                }
                // When no ad was valid, only one fetch listener and one preload listener are
                // failed, through notifyFetchFailed.
                if (!succ) {
                    AdSdk.getInstance().getReporter().reportFetch(posId, reqType, 10, 201, 0);
                    notifyFetchFailed();
                }
            }
        });
    }

    /**
     * Forwards view results 2 to 5 to the tracker as codes 6, 7, 4 and 5 for this ad. Result 1 and
     * unknown types are ignored.
     */
    private void bindAdClickListener(AdItem ad) {
        if (ad != null) {
            ad.bindView(new RewardListener() {
                @Override
                public void onResult(int type, String posId, String p) {
                    switch (type) {
                        case 1:
                            break;

                        case 2:
                            AdSdk.getInstance().getTracker().track((byte) 6, 0, ad);
                            break;

                        case 3:
                            AdSdk.getInstance().getTracker().track((byte) 7, 0, ad);
                            break;

                        case 4:
                            AdSdk.getInstance().getTracker().track((byte) 4, 0, ad);
                            break;

                        case 5:
                            AdSdk.getInstance().getTracker().track((byte) 5, 0, ad);
                            break;

                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 加载广告资源
     */
    private void loadAdRes(byte reqType, final AdItem ad) {
        //执行资源图片的加载
        boolean hasResLoaded = hasPreloadRes(ad);
        // Ads with no preload URL for the current needLoadImg mode go straight into the cache on
        // this background thread. The others are cached by resListener once the loader reports
        // success.
        if (!hasResLoaded) {
            logAdEvent("AdMainLogic", posId, "checkIsNeedToLoadAdRes", "fail", "not preloadResUrl" + (ad == null ? null : ad.getTitle()));
            setAdConfig(ad, adConfig);
            AdLogger.logDebug("AdLogic", "asyncLoadResource: addOneAdToCache");
            //no need to load resource
            addAdToCache(ad, false);
            notifySingleAdFetchSuccess(reqType);
        } else {
            String adTitle = null;
            if (ad != null) {
                adTitle = ad.getTitle();
            }
            logAdEvent("AdMainLogic", posId, "loadAdRes", "start", adTitle);
            resLoader.loadRes(reqType, ad, resListener, needLoadImg);
        }
    }

    /**
     * 检测广告对象
     */
    private boolean hasPreloadRes(AdItem ad) {
        if (ad == null) {
            return false;
        }
        // Example: with needLoadImg false, an ad whose getPreloadUrl(false) is empty is treated as
        // needing no resource load.
        final String resUrl = ad.getPreloadUrl(needLoadImg);
        if (TextUtils.isEmpty(resUrl)) {
            return false;
        }
        return true;
    }

    /**
     * 异步预加载接口
     */
    private void asyncPreload(final byte reqType) {
        // shouldPreload is checked on the scheduler thread when the task runs, so the cache state
        // can differ from the time of the call. A skipped run notifies no listener, and a listener
        // registered by startPreload keeps waiting.
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!adCache.shouldPreload()) {
                    return;
                }
                checkInit();
                String adTitle = null;
                logAdEvent("AdMainLogic", posId, "asyncPreload", "start", adTitle);
                adPreloader.requestPreload(reqType, loadListener, null);
            }
        });
    }

    /**
     * 异步预加载接口
     */
    private void asyncFetch(final byte reqType, final Bundle bundle) {
        // Same as asyncPreload, but forwards the caller's bundle to the preloader.
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!adCache.shouldPreload()) {
                    return;
                }
                checkInit();
                String adTitle = null;
                logAdEvent("AdMainLogic", posId, "asyncPreload", "start", adTitle);
                adPreloader.requestPreload(reqType, loadListener, bundle);
            }
        });
    }

    /**
     * 异步获取广告
     */
    private void asyncFetchWithListener(final byte reqType, AdLoadListener listener, final Bundle bundle) {
        // The listener is registered before scheduling, so it is in place before any result can
        // arrive.
        addFetchListener(listener);
        TaskScheduler.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                checkInit();
                adPreloader.requestLoad(reqType, loadListener, bundle);
            }
        });
    }

    /**
     * 添加广告获取成功 监听
     */
    private void addFetchListener(AdLoadListener listener) {
        // Locks on the synchronized list itself, so the contains-then-add check, the poll
        // methods and failFetchListeners do not interleave. failPreloadListeners uses
        // preloadLock instead, which does not exclude the preload methods.
        synchronized (fetchListeners) {
            // Duplicate registrations, judged by contains, are ignored, so one listener is never
            // queued twice.
            if (!fetchListeners.contains(listener)) {
                fetchListeners.add(listener);
            }
        }
    }

    /**
     * 添加缓存广告成功监听
     */
    private void addPreloadListener(AdRequestListener listener) {
        synchronized (preloadListeners) {
            if (!preloadListeners.contains(listener)) {
                preloadListeners.add(listener);
            }
        }
    }

    private AdLoadListener pollFetchListener() {
        synchronized (fetchListeners) {
            // FIFO: returns and removes the oldest listener, or returns null when none is waiting.
            return fetchListeners.size() > 0 ? fetchListeners.remove(0) : null;
        }
    }

    private AdRequestListener pollPreloadListener() {
        synchronized (preloadListeners) {
            return preloadListeners.size() > 0 ? preloadListeners.remove(0) : null;
        }
    }

    private void clearFetchListeners() {
        synchronized (fetchListeners) {
            fetchListeners.clear();
        }
    }

    private void clearPreloadListeners() {
        synchronized (preloadListeners) {
            preloadListeners.clear();
        }
    }

    /**
     * 自己的参数
     */
    private void loadConfig(String defaultCfg) {
        // An empty config leaves the preloader and cache unconfigured and adConfig null.
        if (TextUtils.isEmpty(defaultCfg)) {
            return;
        }
        AdConfigParser parser = new AdConfigParser(defaultCfg);
        // Each value falls back to the default shown when the posId's config does not contain it.
        this.needLoadImg = parser.getBoolean(this.posId, "isNeedToLoadImg", false);
        this.needCache = parser.getBoolean(this.posId, "isNeedToCache", true);

        int maxRequestCount = parser.getInt(this.posId, "adRequestCnt", 3);
        int maxCache = parser.getInt(this.posId, "adCacheMaxSize", 10);
        int minCache = parser.getInt(this.posId, "adCacheMinSize", 3);
        int showedMaxCache = parser.getInt(this.posId, "adShowedCacheSize", 20);

        boolean mIsShowClickDownloadTip = parser.getBoolean(this.posId,
                "isShowClickDownloadTip", false);

        int requestVersion = parser.getInt(this.posId, "picksAdRequestVersion",
                21);
        //读取SDK全局时间配置
        ConfigReader globalConfReader = AdGlobals.getInstance().getConfigReader();
        // The splash time comes from the placement's own config when present, otherwise from the
        // global reader, otherwise 3.
        int defaultSplashTime = 3;
        if (globalConfReader != null) {
            defaultSplashTime = globalConfReader.getInt(14, "common_splash_section", "splash_ad_show_time", 3);
        }

        int splashTime = parser.getInt(this.posId, "splashAdShowTimes",
                defaultSplashTime);
        int reqType = parser.getInt(this.posId, "adReqType", 0);
        boolean loadFromJuhe = parser.getBoolean(this.posId, "adIsLoadFromJuhe", true);

        // A zero or negative splash time leaves SplashAdHelper's current value unchanged.
        if (splashTime > 0) {
            SplashAdHelper.setSplashShowTimes(splashTime);
        }
        this.adPreloader.configure(posId, maxRequestCount, minCache, requestVersion, reqType);

        this.adPreloader.setLoadFromJuhe(loadFromJuhe);

        this.adCache.setCacheLimits(minCache, maxCache, showedMaxCache);
        // An existing AdConfig is reused across calls rather than replaced.
        if (this.adConfig == null) {
            this.adConfig = new AdConfig();
        }
        this.adConfig.showClickDownloadTip = mIsShowClickDownloadTip;
        this.adConfig.requestVersion = requestVersion;
        AdLogger.logVerbose("AdLogic", "init:posid:" + posId + ";mIsNeedLoadAdImg:" + String.valueOf(needLoadImg));
    }

    /**
     * info must not be null, because it is dereferenced directly.
     */
    private void setAdConfig(AdItem info, AdConfig cfg) {
        info.setConfig(cfg);
    }

    /**
     * True only when init found a non-empty default config for the placement.
     */
    private boolean ready = false;

    /**
     * Never blocks a request. It only warns, and only when debug is enabled, if init did not
     * finish with a usable config. The toast is posted to the main looper because this also runs
     * on scheduler and background threads.
     */
    private void checkInit() {
        if (ready && null != this.adConfig) {
            return;
        }
        if (!AdDebug.isDebugEnabled()) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        builder.append("adsdk: ");
        builder.append("posid=");
        builder.append(posId);
        builder.append(" not init");
        builder.append("; requestVer may error");
        AdLogger.logVerbose("AdLogic", builder.toString());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getContext(), builder.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Example: posid "p1", event "init", stage "start" and null extra log "posid:p1 init start"; a
     * non-empty extra is appended after a space.
     */
    public static void logAdEvent(String logType, String posid, String event, String stage, String extra) {
        if (!AdDebug.isDebugEnabled()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("posid:");
        builder.append(posid);
        builder.append(" ");
        builder.append(event);
        builder.append(" ");
        builder.append(stage);
        if (!TextUtils.isEmpty(extra)) {
            builder.append(" ");
            builder.append(extra);
        }
        AdLogger.logVerbose(logType, builder.toString());
    }

    /**
     * 广告成功添加进缓存
     */
    @Override
    public void onAdAddedToCache() {
        AdLogger.logVerbose("AdLogic", "广告成功添加进缓存  mPosId " + posId);
        // Any successful addition resets the automatic-preload cap, so autoCheckCache counts again
        // from zero.
        autoCheckCount.set(0);
    }

    /**
     * 相同广告添加进缓存失败
     */
    @Override
    public void onAdAddFailed() {
        // Leaves autoCheckCount unchanged.
        AdLogger.logVerbose("AdLogic", "广告相同添加进缓存失败  mPosId " + posId);
    }

    /**
     * 自动检测广告缓存
     */
    private void autoCheckCache(byte reqType) {
        AdLogger.logVerbose("AdLogic", "自动检测缓存 mPosId " + posId + " Thread_id " + Thread.currentThread().getId() + " 当前的变量的hashCode值 : " + hashCode());
        // Returns quietly if init has not built the components.
        if (adCache == null || adPreloader == null) {
            return;
        }

        AdLogger.logVerbose("AdLogic", "检测缓存的次数 start mAutoCheckMaxCount " + autoCheckCount.get() + "  mPosId " + posId + " Thread_id " + Thread.currentThread().getId());
        // Example: starting from 0, two consecutive calls each start a preload and take the count
        // to 1, then 2. The third call resets it to 0 and returns without requesting, unless
        // onAdAddedToCache reset it in between.
        if (autoCheckCount.get() >= 2) {
            autoCheckCount.set(0);
            return;
        }

        final boolean shouldPreload = adCache.shouldPreload();
        if (!shouldPreload) {
            return;
        }
        autoCheckCount.getAndIncrement();

        checkInit();

        AdLogger.logVerbose("AdLogic", "开始预加载  mPosId " + posId + " Thread_id " + Thread.currentThread().getId());

        logAdEvent("AdMainLogic", posId, "asyncPreload", "start", null);
        // Runs on the caller's thread rather than the scheduler and passes no bundle.
        adPreloader.requestPreload(reqType, loadListener, null);
    }

    /**
     * 注册缓存监听
     */
    private void registerCacheListener() {
        // The cache built in initComponents is an AdCacheImpl, so this check passes on that path.
        if (adCache instanceof AdCacheImpl) {
            ((AdCacheImpl) adCache).registerListener(this);
        }
    }
}
