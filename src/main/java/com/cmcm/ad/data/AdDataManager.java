/*
 * A singleton entry point for ad loading. init runs once with a context and page type: it creates
 * a DefaultAdStore, initializes AdPositionManager and starts periodic preloading on that store.
 * loadAd and loadAdAsync then look up the position's source in the store and pass the request to
 * it. Any failure before that point is reported to the listener as an AdError code.
 */
package com.cmcm.ad.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcm.ad.interfaces.AdLoadListener;
import com.cmcm.ad.data.error.AdError;
import com.cmcm.ad.data.impl.DefaultAdStore;
import com.cmcm.ad.data.impl.api.AdResultCallback;
import com.cmcm.ad.data.impl.api.AdStore;
import com.cmcm.ad.data.impl.api.PreloadScheduler;
import com.cmcm.ad.data.impl.position.AdPositionManager;
import com.cmcm.ad.data.impl.schedule.PreloadSchedulers;
import com.cmcm.ad.data.impl.settings.reader.AdSettingsReader;
import com.cmcm.ad.interfaces.AdInfo;
import com.cmcm.ad.listener.AdRequestListener;

/**
 * 广告操作接口
 */
public class AdDataManager {

    /**
     * volatile lets the double-checked locking in getInstance publish the instance across threads.
     */
    private static volatile AdDataManager instance = null;

    private AdStore store = null;
    private Context context = null;
    private boolean initialized = false;
    private PreloadScheduler scheduler = null;

    private AdDataManager() {
    }

    public static AdDataManager getInstance() {
        if (null == instance) {
            synchronized (AdDataManager.class) {
                if (null == instance) {
                    instance = new AdDataManager();
                }
            }
        }

        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Holds the outcome of a lookup: ad is null whenever error is set, so callers test ad alone.
     */
    private class AdResult {

        AdResultCallback ad = null;
        AdError error = null;
    }

    /**
     * Error codes: 4 means init has not completed, 1 means an empty position, and 2 means the
     * store has no source for the position.
     */
    private AdResult resolveAdResult(String position) {
        AdResult result = new AdResult();

        if (!initialized) {
            result.error = new AdError(4);
            return result;
        }

        if (TextUtils.isEmpty(position)) {
            result.error = new AdError(1);
            return result;
        }

        AdResultCallback source = store.findAd(position);

        if (null == source) {
            result.error = new AdError(2);
        }

        result.ad = source;

        return result;
    }

    /**
     * 初始化广告,入口
     *
     * @param context
     */
    public void init(Context context, String pageType) {
        // A second call does nothing, even with a different pageType.
        if (initialized) {
            return;
        }
        // A null context leaves the manager uninitialized, so later loads fail with code 4.
        if (null == context) {// 应用上下文
            return;
        }

        this.context = context;

        store = new DefaultAdStore();

        AdPositionManager.getInstance().init(pageType);

        // The store must exist before this call because the scheduler receives it. The initialized
        // flag is set only afterwards, so loads during setup still fail with code 4.
        schedulePreload();

        initialized = true;
    }


    public void removePosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        AdPositionManager.getInstance().removePosition(position);
    }

    /**
     * 启动定时预加载任务
     */
    private void schedulePreload() {
        // Both values are read with an empty first key; 20 and 30 are used when the settings lack
        // them.
        long firstTime = AdSettingsReader.getInstance().getLong("", "preloadFirstTimeMin", 20L);
        long intervalTime = AdSettingsReader.getInstance().getLong("", "preloadScheduleTimeMin", 30L);

        scheduler = PreloadSchedulers.create();

        scheduler.schedule(firstTime, intervalTime, store);
    }

    /**
     * 拉取广告
     *
     * @param position 广告位
     * @param callback 回调
     * @return 返回广告对象，有可能为null，取决于底下的广告服务。
     */
    public AdInfo loadAd(String position, AdLoadListener callback, boolean mustCallback, Bundle options) {
        // An empty position fails here with code 5, so loadAd never reports resolveAdResult's code
        // 1.
        if (TextUtils.isEmpty(position)) {
            if (null != callback) {
                callback.onFailed(new AdError(5));
            }

            return null;
        }

        AdResult result = resolveAdResult(position);

        if (null == result.ad) {
            if (null != callback) {
                callback.onFailed(result.error);
            }
            return null;
        }

        // The result is whatever the source returns, which can be null even when the lookup
        // succeeded.
        return result.ad.loadAd(position, callback, mustCallback, options);
    }

    public void loadAdAsync(String position, final AdRequestListener callback) {
        if (TextUtils.isEmpty(position)) {
            // Unlike loadAd, an empty position returns without calling the listener.
            return;
        }

        AdResult result = resolveAdResult(position);

        if (null == result.ad) {
            if (null != callback) {
                callback.onFailed(result.error);
            }
            return;
        }

        result.ad.loadAdAsync(position, callback);
    }
}
