/*
 * Schedules draw video ad loading for one place id. It keeps a pool of loaded ads, hands one out
 * per request, and starts a background preload whenever one or fewer ready ads remain. createAd
 * serves from the pool first; otherwise loadAd starts a dispatcher request. The request's callback
 * either caches the ads, passes the first pooled ad to the stored callback and maybe preloads
 * more, or reports the failure. The loading flag blocks a second concurrent load, preloading and
 * realtimeRequesting record which kind is running, and the stored callback is used at most once
 * and then cleared.
 */
package com.cmcm.ad.i.draw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.RewardAdFactory;
import com.cmcm.ad.i.reward.request.RewardAdDispatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * draw视频广告调度
 */
public class DrawVideoAdLogic implements RewardAdFactory {

    private static final String TAG = "DrawVideoAdLogic";

    /**
     * 标记是否实时请求
     */
    private final AtomicBoolean realtimeRequesting = new AtomicBoolean(false);

    /**
     * 标记是否预加载
     */
    private final AtomicBoolean preloading = new AtomicBoolean(false);

    /**
     * 标记当前广告加载
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 预加载ad 缓存池
     */
    private final List<AdContent> cachedAds = new CopyOnWriteArrayList<>();

    /**
     * 上层广告回调
     */
    private AdLoadCallback callback;

    private final String placeId;
    /**
     * Built with a main-looper Handler; an empty getLoaders() is taken to mean the place id has no
     * configured sources, and loadAd fails fast on it.
     */
    private final RewardAdDispatcher loader;

    public DrawVideoAdLogic(String placeId) {
        this.placeId = placeId;
        Handler handler = new Handler(Looper.getMainLooper());
        this.loader = new RewardAdDispatcher(placeId, handler);
    }

    @Override
    public void preload(Context context, int[] size) {
        // Only a running preload is checked here; if a realtime load is running instead, loadAd
        // still rejects this call through the loading flag.
        if (preloading.get()) {
            return;
        }
        // Preloads only when the pool holds at most one ready ad, e.g. with two ready ads nothing
        // is requested.
        if (shouldAutoLoad()) {
            loadAd(true, context, size, null);
        }
    }

    @Override
    public AdContent createAd(Context context, int[] size, AdLoadCallback callback) {
        //检测预加载缓存池中是否有可用的ad
        List<AdContent> ads = getCachedAds();
        // A cache hit is returned synchronously and the callback is never invoked; getCachedAds
        // has already pruned ads that are not ready.
        if (!ads.isEmpty()) {
            AdLogger.logVerbose(TAG, placeId + " 请求广告时有缓存，直接返回广告");
            return ads.remove(0);
        }
        if (realtimeRequesting.get()) {
            // A second realtime request while one is in flight returns null without calling its
            // callback.
            AdLogger.logVerbose(TAG, placeId + " 请检查代码！！！重复请求广告，第二个直接跳出请求");
            return null;
        }
        loadAd(false, context, size, callback);
        // On a fresh load the ad arrives later through callback.onLoaded, so null here means
        // "pending", not failure.
        return null;
    }

    /**
     * The callback is stored before the loading check. A call with a callback that is rejected
     * because a load is running still replaces the stored callback; a null callback does not.
     */
    public void loadAd(final boolean preload, final Context context, final int[] size, AdLoadCallback callback) {
        //callback 保存起来，只回调一次
        if (callback != null || !loading.get()) {
            this.callback = callback;
        }
        if (loader.getLoaders().isEmpty()) {
            if (callback != null) {
                // Only the callback passed to this call gets error 10009; the flags stay
                // untouched, so later requests fail the same way.
                callback.onError(10009, "place id not in tian ma config");
            }
            return;
        }

        if (loading.get()) {
            return;
        }
        //标记一下已经开始加载，放在这里避免并发请求
        loading.set(true);
        //区分预加载或者实时加载
        if (preload) {
            preloading.set(true);
        } else {
            realtimeRequesting.set(true);
        }
        AdLogger.logVerbose(TAG, placeId + " 准备" + (preload ? " 预加载 " : "实时加载") + " draw视频广告");

        AdSdk.getInstance().getReporter().report(placeId, (byte) 1, 0, null);
        loader.loadAd(context, size, new AdLoadCallback() {
            @Override
            public void onError(int code, String message) {
                AdLogger.logError(TAG, placeId + " draw视频广告请求失败" + " code:" + code + " 错误信息：" + message);
                AdSdk.getInstance().getReporter().report(placeId, (byte) 4, code, null);
                notifyFailure(preload, code, message);
            }

            @Override
            public void onLoaded(List<AdContent> ads) {
                // A null or empty result is treated as a failure with code 10001.
                if (ads == null || ads.isEmpty()) {
                    notifyFailure(preload, 10001, "draw video is null");
                } else {
                    AdLogger.logVerbose(TAG, placeId + (preload ? " 预加载 " : "实时加载") + "draw视频广告请求成功 数量:" + ads.size());
                    AdSdk.getInstance().getReporter().report(placeId, (byte) 2, 0, ads.get(0));
                    // Flags are reset before delivering so the follow-up preload inside deliverAds
                    // is not blocked by the loading check.
                    resetLoadingFlags(preload);
                    deliverAds(ads, context, size);
                    // Runs after deliverAds, so the callback has already received its ad before it
                    // is dropped.
                    clearCallback();
                }
            }
        });
    }

    /**
     * New ads are appended after already-pooled ones, so the caller gets the oldest ready ad: with
     * pool [A] and new [B], the callback receives A, the pool becomes [B], and a size of 1
     * triggers another preload. Without a callback (a preload), all ads simply stay pooled.
     */
    private void deliverAds(List<AdContent> ads, Context context, int[] size) {
        pruneCache();
        cachedAds.addAll(ads);
        if (callback == null) {
            return;
        }
        List<AdContent> cache = new ArrayList<>();
        cache.add(cachedAds.remove(0));
        callback.onLoaded(cache);
        if (shouldAutoLoad()) {
            // 实时请求需要检查缓存
            AdLogger.logVerbose(TAG, placeId + "实时加载draw视频广告请求成功后，检查缓存池不是满足最小数量，继续请求广告");
            loadAd(true, context, size, null);
        }
    }

    private void notifyFailure(boolean preload, int code, String message) {
        if (callback != null) {
            // The caller hears about the failure before the flags are reset.
            callback.onError(code, message);
        }
        resetLoadingFlags(preload);
        clearCallback();
    }

    private void resetLoadingFlags(boolean preload) {
        if (preload) {
            preloading.set(false);
        } else {
            realtimeRequesting.set(false);
        }
        loading.set(false);
    }

    private void clearCallback() {
        callback = null;
    }

    /**
     * 检测当前可用广告数量，不超过1条时需要自动请求
     */
    private boolean shouldAutoLoad() {
        //获取目前缓存池中可用ad数量
        List<AdContent> ads = getCachedAds();
        AdLogger.logVerbose(TAG, placeId + "检查广告缓存池目前的广告数量：" + ads.size() + (ads.size() <= 1 ? "开始自动请求广告" : "无需自动请求广告"));
        // The threshold is inclusive: a pool of exactly one ready ad still triggers loading.
        return ads.size() <= 1;
    }

    /**
     * 从缓存池中获取ad
     */
    private List<AdContent> getCachedAds() {
        pruneCache();
        return cachedAds;
    }

    /**
     * 清理无用的广告
     */
    private void pruneCache() {
        // Removing while iterating is allowed because the CopyOnWriteArrayList iterator walks a
        // snapshot; ads that report not ready (used or expired) are dropped.
        for (AdContent ad : cachedAds) {
            if (!ad.isReady()) {
                cachedAds.remove(ad);
            }
        }
    }

}
