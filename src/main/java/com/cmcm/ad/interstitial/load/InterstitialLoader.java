/*
 * Loads an interstitial ad for one placement by trying its configured ad sources in order, one at
 * a time, until one succeeds. Sources are built lazily from the placement's ad config, one per
 * usable entry, and cached. loadAd copies that list, may move a priority source to the front, and
 * runs a waterfall on a pool thread that submits an InterstitialLoadTask per source and waits for
 * its result before starting the next. Only the final source's error reaches the caller's
 * callback.
 */
package com.cmcm.ad.interstitial.load;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.cmcm.ad.data.dataProviderCoordinator.juhe.priority.AdPriorityConfig;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdSource;
import com.cmcm.ad.interstitial.network.GdtInterstitialLoader;
import com.cmcm.ad.interstitial.network.MediationInterstitialLoader;
import com.cmcm.ad.interstitial.network.PangleInterstitialAd;
import com.cmcm.ad.request.AdThreadPools;
import com.special.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class InterstitialLoader {
    private String placeId;
    private List<AdSource> adSources;
    /**
     * The task for the source being tried; it is replaced at every step of the waterfall and is
     * what cancel() forwards to.
     */
    private InterstitialLoadTask currentTask;
    private Handler handler;

    public InterstitialLoader(String placeId, Handler handler) {
        this.placeId = placeId;
        this.handler = handler;
    }

    /**
     * Returns null when no sources were built yet and activity is null, since ensureAdSources then
     * does nothing.
     */
    public List<AdSource> getAdSources(Activity activity) {
        ensureAdSources(activity);
        return adSources;
    }


    /**
     * Returns at once while the waterfall runs on a cached-pool thread; either adSources must
     * already be filled or activity must be non-null, because the pool thread reads
     * adSources.size().
     */
    public void loadAd(final Activity activity, final boolean preload, final AdCallback callback) {

        ensureAdSources(activity);
        
        AdThreadPools.getCachedThreadPool().execute(new Runnable(){

            @Override
            public void run() {
                int size = adSources.size();
                // Works on a copy so the priority reorder never changes the cached list shared by
                // later loads.
                List<AdSource> ordered = new ArrayList<>(adSources);
                moveToFront(placeId, ordered);
                for (int index = 0; index < size; index++) {
                    AdSource source = ordered.get(index);
                    try {
                        Logger.debug(placeId + ": use " + source.getClass().getSimpleName() + " load ad ");
                        cancel();
                        // index == size - 1 marks the last source; with three sources only the
                        // task at index 2 passes its error to callback.
                        currentTask = new InterstitialLoadTask(index == size - 1, source, placeId, preload, callback, handler);
                        Future<Boolean> future = AdThreadPools.getCachedThreadPool().submit(currentTask);
                        // future.get() blocks this thread until the task's wait ends, so sources
                        // run strictly one after another; a true result stops the loop.
                        if (future.get()) {

                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.debug(placeId + ":" + source.getClass().getSimpleName() + " request reward video ad occur exception, message is " + e.toString());
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.debug(placeId + ": InterstitialAdThreadPoolHelper [loadInterstitialAd] finish");
            
            }
            
        });
        
    }

    public void cancel() {
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    /**
     * 确保可用与加载的广告源不为空
     */
    public void ensureAdSources(Activity activity) {
        // Rebuilds only when the cache is null or empty, so a placement whose config yields no
        // sources is rebuilt on every call.
        if (adSources == null || adSources.size() == 0) {
            //可用广告源为空了，重新创建
            if (activity != null) {
                adSources = createAdSources(activity, placeId);
            }
        }
    }

    /**
     * 注意 :activity会导致内存泄漏
     */
    public List<AdSource> createAdSources(Activity activity, String placeId) {
        // Each config entry with a non-empty platform and position id and a positive weight
        // becomes one source, kept in config order. Entries whose platform matches none of the
        // prefixes are skipped, and a missing config gives an empty list.
        List<AdSource> adSources = new ArrayList<>(6);

        List<AdConfigItem> adConfigItemList = AdConfigManager.getInstance().getConfigs(placeId);
        if (adConfigItemList != null) {

            for (AdConfigItem item : adConfigItemList) {
                if (item == null
                        || TextUtils.isEmpty(item.getPlatform())
                        || TextUtils.isEmpty(item.posId)
                        || item.weight <= 0) {
                    continue;
                }
                // Matched by prefix, so any platform value that begins with these letters selects
                // the type; the first matching branch wins.
                if (item.getPlatform().startsWith("tt")) {
                    adSources.add(new PangleInterstitialAd(activity, placeId, item.posId));

                } else if (item.getPlatform().startsWith("gdt")) {
                    adSources.add(new GdtInterstitialLoader(activity, placeId, item.posId));

                } else if (item.getPlatform().startsWith("mt")) {
                    adSources.add(new MediationInterstitialLoader(activity, placeId, item.posId));

                }
            }
        }

        return adSources;
    }
    
    /**
     * Moves the source at the configured priority index to the head and shifts the others down:
     * with [A, B, C] and index 2 the list becomes [C, A, B]. Nothing changes when priority is off,
     * the index is 0 or the index is past the end.
     */
    public void moveToFront(String id, List<AdSource> adSourceList) {
        if (!AdPriorityConfig.getInstance().isPriorityEnabled(id)) {
            return;
        }

        int high_priority_index = AdPriorityConfig.getInstance().getPriorityIndex(id);
        
        if (high_priority_index == 0) {
            return;
        }

        if(high_priority_index >= adSourceList.size()){
            return;
        }

        AdSource source = adSourceList.remove(high_priority_index);

        adSourceList.add(0, source);
    }
}
