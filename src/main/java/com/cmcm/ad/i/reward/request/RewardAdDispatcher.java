/*
 * Runs a placement's reward ad loaders one after another on a background thread until one
 * succeeds. The loader list comes from AdSourceFactory and is rebuilt when empty. Before each run,
 * an optional priority index from AdPriorityConfig moves one loader to the front. Each loader is
 * wrapped in a RewardAdRequest, run on the cached pool and awaited. Loader errors and time-outs
 * reach the caller, through the handler, only from the request built as the last one.
 */
package com.cmcm.ad.i.reward.request;

import android.content.Context;
import android.os.Handler;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.priority.AdPriorityConfig;
import com.cmcm.ad.request.AdSourceFactory;
import com.cmcm.ad.request.AdThreadPools;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.RewardAdLoader;

import java.util.List;
import java.util.concurrent.Future;

public class RewardAdDispatcher {

    private String placeId;
    private List<RewardAdLoader> loaders;
    private Handler handler;
    private RewardAdRequest currentRequest;

    /**
     * 广告分发器，按照广告源顺序以及优先级配置进行广告加载分发
     */
    public RewardAdDispatcher(String placeId, Handler handler) {
        this.handler = handler;
        this.placeId = placeId;

        loaders = AdSourceFactory.getTtOnlyAdSources(placeId);
    }

    /**
     * 获取广告源加载器
     */
    public List<RewardAdLoader> getLoaders() {
        refreshLoaders();
        return loaders;
    }

    public void loadAd(final Context context, final int[] size, final AdLoadCallback callback) {
        refreshLoaders();
        //循环加载多个广告源
        AdThreadPools.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Counted before moveToFront, which removes and re-adds one item and so keeps the
                // size.
                int loaderCount = loaders.size();
                //进行广告源的优先加载策略
                moveToFront(placeId, loaders);
                for (int i = 0; i < loaderCount; i++) {
                    RewardAdLoader loader = loaders.get(i);
                    try {
                        AdLogger.logError("DrawVideoAd", placeId + ": use " +
                                loader.getClass().getSimpleName() + " load reward video ad ");
                        //取消当前广告加载请求
                        cancelCurrent();
                        // Only the final loader is built as the last one, so only its errors and
                        // time-outs reach the callback; earlier failures just let the loop go on.
                        currentRequest = new RewardAdRequest(context, i == loaderCount - 1,
                                loader, placeId, size, handler, callback);
                        Future<Boolean> future = AdThreadPools.getCachedThreadPool().submit(currentRequest);
                        // Blocks this background thread until the request stops waiting for its
                        // loader; true ends the loop.
                        boolean success = future.get();
                        //本次广告加载成功，退出循环
                        if (success) {
                            break;
                        }
                    } catch (Exception e) {
                        // An exception from one loader is logged and the loop moves on to the next
                        // loader.
                        e.printStackTrace();
                        AdLogger.logError("DrawVideoAd", placeId + ":" + loader.getClass().getSimpleName() +
                                " request reward video ad occur exception, message is " + e.toString());
                    }
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                AdLogger.logError("DrawVideoAd", placeId + ": RewardVideoAdThreadPoolHelper " +
                        "[loadRewardVideoAd] finish");
            }
        });

    }

    public void cancelCurrent() {
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    public void refreshLoaders() {
        // Regenerates only when null or empty, so an existing list and its reordering are kept.
        if (loaders == null || loaders.size() == 0) {
            //如果loaders中没有广告源，则重新生成
            loaders = AdSourceFactory.getTtOnlyAdSources(placeId);
        }
    }

    //修改广告源顺序
    public void moveToFront(String placeId, List<RewardAdLoader> loaders) {
        // Leaves the order unchanged when priority is off or the index is 0 or past the end. With
        // loaders [A, B, C] and index 2, the list becomes [C, A, B].
        if (!AdPriorityConfig.getInstance().isPriorityEnabled(placeId)) {
            return;
        }
        int newIndex = AdPriorityConfig.getInstance().getPriorityIndex(placeId);
        if (newIndex == 0) {
            return;
        }
        if (newIndex >= loaders.size()) {
            return;
        }
        // Works on the list in place, so callers of getLoaders see the new order.
        RewardAdLoader loader = loaders.remove(newIndex);
        loaders.add(0, loader);
    }
}
