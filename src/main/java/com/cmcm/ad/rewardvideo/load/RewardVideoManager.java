/*
 * Tries the reward-video sources configured for one place ID one after another on a pool thread.
 * It runs one RewardVideoLoader per source and waits for its result before moving on. The first
 * loader that returns true ends the sequence, and the last source's loader returns true once
 * released. Sources come from AdSourceFactory, are fetched again while the list is null or empty,
 * and can be reordered by the priority config. The activity from setActivity is handed to each
 * source before it loads.
 */
package com.cmcm.ad.rewardvideo.load;

import android.app.Activity;
import android.os.Handler;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.priority.AdPriorityConfig;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardVideoSource;
import com.cmcm.ad.request.AdSourceFactory;
import com.cmcm.ad.request.AdThreadPools;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoManager {
    private Handler            handler;
    private RewardVideoLoader  loader;
    private String             placeId;
    private List<RewardVideoSource> adSources;// 某个placeId下所有的RewardVideoSource的集合
    private Activity           activity;

    public RewardVideoManager(String placeId, Handler handler) {
        this.handler = handler;
        this.placeId = placeId;
        this.adSources = AdSourceFactory.getSdkAdLoaders(placeId);
    }

    public List<RewardVideoSource> getAdSources() {
        ensureAdSources();
        return this.adSources;
    }

    public void loadAd(final boolean preload, final int adType, final AdLoadCallback callback) {
        // Fetches the sources again first, so a list that was empty at construction can be filled
        // later.
        ensureAdSources();
        AdThreadPools.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final int sourceLength = adSources.size();
                // The loop works on a copy, so prioritizing never reorders the stored list;
                // sourceLength matches the copy because it is read just before copying.
                final List<RewardVideoSource> sources = new ArrayList<>(adSources);
                prioritizeAdSource(placeId, sources);
                for (int i = 0; i < sourceLength; i++) {
                    final RewardVideoSource adSource = sources.get(i);

                    // Each source gets the current activity before its load, which is null if
                    // setActivity was never called.
                    try {
                        // 设置当前context
                        adSource.show(activity);
                        AdLogger.logError("RewardVideoAd", placeId
                                + ": use " + adSource.getClass().getSimpleName()
                                + " load reward video ad ");
                        // 取消之前的任务
                        cancelLoad();
                        // cancelLoad above marks the previous loader as cancelled, so its late
                        // onCached is dropped. The new loader is flagged as last when i equals
                        // sourceLength - 1, for example index 2 of 3 sources.
                        loader = new RewardVideoLoader(
                                i == sourceLength - 1, adSource, placeId, preload, adType,
                                callback, handler);

                        // Blocks this pool thread until the loader returns. true stops the loop,
                        // while false or an exception moves on to the next source.
                        if (AdThreadPools.getCachedThreadPool().submit(loader).get()) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.logError("RewardVideoAd", placeId
                                        + ":" + adSource.getClass().getSimpleName()
                                        + " request reward video ad occur exception, "
                                        + "message is " + e.toString());
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AdLogger.logError("RewardVideoAd", placeId
                        + ": RewardVideoAdThreadPoolHelper [loadRewardVideoAd] "
                        + "finish");
            }
        });

    }

    /**
     * Affects only the most recent loader; each earlier one was cancelled when it was replaced.
     */
    public void cancelLoad() {
        if (loader != null) {
            loader.cancel();
        }
    }

    public void ensureAdSources() {
        // Refetches when the list is null or empty, so a place with no sources is queried again on
        // every call.
        if (adSources == null || adSources.size() == 0) {
            adSources = AdSourceFactory.getSdkAdLoaders(placeId);
        }
    }

    /**
     * 指定优先级
     *
     * @param placeId  广告位
     * @param adSources  广告源
     */
    public void prioritizeAdSource(String placeId, List<RewardVideoSource> adSources) {
        // 没有指定优先级
        if (!AdPriorityConfig.getInstance().isPriorityEnabled(placeId)) {
            return;
        }
        // Moves the source at the configured index to the front and keeps the rest in order: index
        // 2 of [A, B, C] gives [C, A, B]. Index 0, or an index at or past the end, leaves the list
        // unchanged.
        int index = AdPriorityConfig.getInstance().getPriorityIndex(placeId);
        // 不需要调整
        if (index == 0) {
            return;
        }
        if (index >= adSources.size()) {
            return;
        }
        adSources.add(0, adSources.remove(index));
    }

    /**
     * 设置当前Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
