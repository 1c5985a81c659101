/*
 * Runs one loader for one placement as a Callable and blocks the calling thread until the loader
 * answers or a timeout fires. It returns whether the dispatcher should stop. Volatile flags are
 * shared between the waiting thread, the loader's callback thread and the handler thread that runs
 * the timeout. Each path sets its flags and then notifies on the lock, and the wait loop rechecks
 * them. Results and errors are posted to the caller through the handler.
 */
package com.cmcm.ad.i.reward.request;

import android.content.Context;
import android.os.Handler;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.RewardAdLoader;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 每条广告请求的封装，包括广告加载过程中的超时处理
 **/
public class RewardAdRequest implements Callable<Boolean> {

    private volatile boolean timedOut;//超时标志
    private volatile boolean cancelled;//广告取消标志
    private volatile boolean loaded;//广告加载标志
    private volatile boolean finished;//加载结束标志
    private final Object lock = new Object();
    private Context context;
    private volatile boolean isLastLoader;
    private RewardAdLoader loader;
    private String placeId;
    private int[] sizes;
    private Handler handler;
    private AdLoadCallback callback;

    //超时任务
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!loaded && !finished) {
                AdLogger.logError("DrawVideoAd", placeId + ":" + loader.getClass().getSimpleName() +
                        " [loadRewardVideoAd] time out:" + Thread.currentThread().getName());
                timedOut = true;
                handleError(10010, "request time out");
            }
        }
    };

    public RewardAdRequest(Context context, boolean lastLoader, RewardAdLoader loader, String id, int[] sizes, Handler handler, AdLoadCallback callback) {
        this.context = context;
        this.isLastLoader = lastLoader;
        this.loader = loader;
        this.placeId = id;
        this.sizes = sizes;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public Boolean call() {
        startTimeout();
        AdLogger.logError("DrawVideoAd", placeId + ":" + loader.getClass().getSimpleName() +
                " [loadRewardVideoAd] start :" + Thread.currentThread().getName());
        //请求上报三方广告数据
        AdSdk.getInstance().getReporter().report(placeId, (byte) 1, loader.getAdType(), 0, null);
        // The callbacks below may run after the timeout has fired, so each sets or checks the
        // flags that the wait loop and the timeout task read.
        loader.load(context, sizes, new AdLoadCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                //错误上报
                AdSdk.getInstance().getReporter().report(placeId, (byte) 4,
                        loader.getAdType(), errCode, null);
                // Setting finished marks the request as answered, so the wait loop ends and the
                // timeout task does nothing.
                loaded = false;
                finished = true;
                handleError(errCode, errMsg);
            }

            @Override
            public void onLoaded(final List<AdContent> list) {
                // A late answer leaves loaded false, and its items are not posted to the caller.
                if (timedOut) {
                    loaded = false;
                } else {
                    loaded = true;
                }

                // An empty list counts as finished without success. Unless timed out, it is still
                // posted below as error 10001, whichever loader this is.
                if (list == null || list.isEmpty()) {
                    loaded = false;
                    finished = true;
                } else {
                    //广告数据上报
                    AdSdk.getInstance().getReporter().report(placeId, (byte) 2,
                            loader.getAdType(), 0, list.get(0));
                }

                if (!timedOut && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.logDebug("DrawVideoAd", placeId + ":" + loader.getClass().getSimpleName() +
                                    " [onRewardVideoAdLoad] " + Thread.currentThread().getName());
                            if (list == null || list.isEmpty()) {
                                callback.onError(10001, "IRewardVideoAd is null");
                            } else {
                                callback.onLoaded(list);
                            }
                        }
                    });
                }

                //加载回调结束后唤醒等待中的请求线程
                synchronized (lock) {
                    // The flags are already set, so a notify that comes before the wait starts is
                    // not lost: the loop checks them before waiting.
                    lock.notify();
                }
            }
        });

        //当前广告请求加锁
        synchronized (lock) {
            try {
                // Waits until the loader answers or the timeout fires; an interrupt also ends it.
                while (!loaded && !finished && !timedOut) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //非最后一个加载器时返回加载结果，为true时不再尝试下一个加载器
        if (!isLastLoader) {
            // Returned to the dispatcher: true ends its loop, false moves on to the next loader.
            return loaded;
        }

        // The last loader reports true because no loader follows it.
        return true;
    }

    //广告取消状态
    public void cancel() {
        cancelled = true;
    }

    private void handleError(final int code, final String msg) {
        AdLogger.logDebug("DrawVideoAd", placeId + ":" +loader.getClass().getSimpleName() +
                " [loadRewardVideoAd] handlerOnError, message is " + msg);

        synchronized (lock) {
            AdLogger.logDebug("DrawVideoAd", placeId + ":" +loader.getClass().getSimpleName() +
                    " [handlerOnError] start notify :" + Thread.currentThread().getName());
            // Wakes the waiting thread; callers set timedOut or finished first, so the loop
            // condition lets it leave.
            lock.notify();
        }
        // Earlier loaders stay silent on error, so the dispatcher can move on without the caller
        // seeing a failure.
        if (isLastLoader && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, msg);
                }
            });
        }
    }

    private void startTimeout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The delay is posted from a new thread, but the timeout task itself runs on the
                // handler's thread.
                handler.postDelayed(timeoutRunnable, getTimeoutMillis());
            }
        }).start();
    }

    private long getTimeoutMillis() {
        // Timeout in milliseconds read from the config reader, with 5000 passed as the default.
        return AdGlobals.getInstance().getConfigReader().getLong(1, "cm_cn_reward_video_ad_timeout", "time_out", 5000L);
    }


}
