/*
 * Process-wide singleton that maps each place id to its own lazily created DrawVideoAdLogic and
 * forwards request and preload calls to it after checking the place id.
 */
package com.cmcm.ad.i.draw;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.RewardAdFactory;

import java.util.HashMap;

/**
 * Draw视频广告管理类
 */
public class DrawVideoAdManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DrawVideoAdManager instance;

    public static DrawVideoAdManager getInstance() {
        if (instance == null) {
            synchronized (DrawVideoAdManager.class) {
                if (instance == null) {
                    instance = new DrawVideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Read and written only inside synchronized getLogic; entries are never removed, so each place
     * id keeps one logic and its pool for the process lifetime.
     */
    private final HashMap<String, RewardAdFactory> logics = new HashMap<>();

    public AdContent requestAd(Context context, String placeId, int[] size, @NonNull AdLoadCallback callback) {
        if (TextUtils.isEmpty(placeId)) {
            // A null or empty place id fails at once with code 10000, which is why the callback
            // must be non-null.
            callback.onError(10000, "place id is empty");
            return null;
        }
        // Returns a pooled ad immediately, or null when the ad will come through the callback or
        // the request was rejected.
        return getLogic(placeId).createAd(context, size, callback);
    }

    public void preloadAd(Context context, String placeId, int[] size) {
        if (TextUtils.isEmpty(placeId)) {
            return;
        }
        getLogic(placeId).preload(context, size);
    }

    private synchronized RewardAdFactory getLogic(String placeId) {
        RewardAdFactory logic = logics.get(placeId);
        //检查缓存中是否存在，如果不存在，新创建一个并放入缓存
        if (logic == null) {
            logic = new DrawVideoAdLogic(placeId);
            logics.put(placeId, logic);
        }
        return logic;
    }
}
