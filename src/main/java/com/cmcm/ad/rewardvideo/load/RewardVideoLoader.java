/*
 * Runs one reward-video source's load and blocks the calling thread until a release. A release
 * comes from a failure, a cached ad, a null loaded ad, or the timeout task. It then tells the
 * manager whether to stop trying further sources. The source's callbacks and the timeout task run
 * on other threads; they share the volatile flags and wake call() through the lock and done pair.
 * Results reach the caller's AdLoadCallback only through posts to the given Handler. Each instance
 * holds the flags for a single attempt, and nothing resets them.
 */
package com.cmcm.ad.rewardvideo.load;

import android.os.Handler;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.reward.callback.RewardVideoSource;
import com.cmcm.ad.rewardvideo.ExtendedAdSource;

import java.util.concurrent.Callable;

/**
 * 激励视频广告加载
 * <p>
 * 1.加载一个视频广告具体操作
 *   2.管理加载超时时间
 */
public class RewardVideoLoader implements Callable<Boolean> {

    private int              adType;
    private RewardVideoSource adSource;
    private AdLoadCallback   callback;
    private Handler          handler;
    private String           placeId;
    private volatile boolean preload;
    /**
     * True for the final source in the manager's list. It makes call() return true and lets errors
     * reach the callback.
     */
    private volatile boolean lastSource;
    /**
     * Volatile because the source callbacks, the Handler-run timeout task, cancel() and the thread
     * blocked in call() all read or write these flags.
     */
    private volatile boolean timedOut;
    private volatile boolean success;
    private volatile boolean failed;
    private volatile boolean cancelled;

    public RewardVideoLoader(boolean lastSource, RewardVideoSource loader, String placeId, boolean preload, int adType, AdLoadCallback callback,
                          Handler handler) {
        adSource = loader;
        this.placeId = placeId;
        this.handler = handler;
        this.preload = preload;
        this.lastSource = lastSource;
        this.callback = callback;
        this.adType = adType;
    }

    @Override
    public Boolean call() {
        // Armed before the load starts, so a source that never fails or caches still has a path
        // that releases the wait below.
        startTimeout();
        AdLogger.logError("RewardVideoAd", placeId + ":"
                                           + adSource.getClass().getSimpleName()
                                           + " [loadRewardVideoAd] start :" + Thread.currentThread().getName());

        // Reports the request with code 1 and no ad; the three callbacks below report with codes
        // 4, 2 and 3.
        AdSdk.getInstance().getReporter().report(placeId,
                (byte) 1,
                adSource.getAdType(), 0, null);
        adSource.loadReward(preload, adType, new AdLoadCallback() {

            @Override
            public void onLoadFail(int code, String message) {
                AdSdk.getInstance().getReporter().report(placeId,
                        (byte) 4,
                        adSource.getAdType(), code, null);
                // Setting failed makes timeoutTask do nothing if it fires later, so the error is
                // not reported twice.
                success = false;
                // 加载失败
                failed = true;
                onLoadError(code, message);
            }

            @Override
            public void onLoaded(final RewardVideoAd ad) {
                AdSdk.getInstance().getReporter().report(placeId,
                        (byte) 2,
                        adSource.getAdType(), 0, ad);
                // An ad that arrives after the timeout is not counted as a success and is not
                // passed to the callback.
                if (timedOut) {
                    success = false;
                } else {
                    success = true;
                }
                // A null ad counts as a failure. It releases the wait so the manager can try the
                // next source, and the posted task turns it into onLoadFail with code 10001.
                if (ad == null) {
                    success = false;
                    failed = true;
                    synchronized (lock) {
                        done = true;
                        lock.notify();
                    }
                }

                if (!timedOut && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdLogger.logDebug("RewardVideoAd", placeId + ":"
                                                               + adSource.getClass().getSimpleName()
                                                               + " [onRewardVideoAdLoad] "
                                                               + Thread.currentThread().getName());
                            if (ad == null) {
                                callback.onLoadFail(10001, "IRewardVideoAd is null");
                            } else {
                                callback.onLoaded(ad);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCached(final RewardVideoAd ad) {
                AdSdk.getInstance().getReporter().report(placeId,
                        (byte) 3,
                        adSource.getAdType(), 0, ad);
                // Delivered only if the timeout has not fired. It is also dropped when the task
                // runs if cancel() was called in the meantime, for example when the manager
                // started a newer loader.
                if (!timedOut && callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                callback.onCached(ad);
                            }
                        }
                    });
                }

                // Releases the wait in call(); only completion, an error or a null ad wakes it,
                // not a loaded ad.
                synchronized (lock) {
                    done = true;
                    lock.notify();
                }
            }
        });

        // The loop re-checks done after each wakeup, and skips waiting when a callback already set
        // done before this point. An interrupt ends the wait early, and call() returns with the
        // flags as they stand.
        synchronized (lock) {
            try {
                while (!done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // For earlier sources, false lets the manager try the next one. The last source returns
        // true even after a failure, so the manager's loop ends.
        if (!lastSource) {
            return success;
        } else {
            return true;
        }
    }

    /**
     * Only suppresses a pending onCached delivery; it does not stop the source's load or the
     * timeout task.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Monitor that guards done. call() waits on it, and each release path sets done and notifies
     * under it.
     */
    private final Object lock = new Object();

    /**
     * Set under lock once call() may stop waiting.
     */
    private boolean done;

    /**
     * 处理广告请求错误信息
     *
     * @param code int类型，错误码
     * @param message String类型，返回的错误信息
     */
    private void onLoadError(final int code, final String message) {
        AdLogger.logDebug("RewardVideoAd", placeId + ":"
                                           + adSource.getClass().getSimpleName()
                                           + " [loadRewardVideoAd] handlerOnError, message is " + message);
        // Reached from the failure callback and from timeoutTask. Both wake call() first. Only the
        // last source forwards the error to the callback, since an earlier failure just moves the
        // manager to the next source.
        synchronized (lock) {
            AdLogger.logDebug("RewardVideoAd", placeId + ":"
                                               + adSource.getClass().getSimpleName() + " [handlerOnError] start notify :"
                                               + Thread.currentThread().getName());
            done = true;
            lock.notify();
        }

        if (lastSource && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadFail(code, message);
                }
            });
        }
    }

    // 超时Task
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Acts only if neither success nor failure was recorded, such as a source that stays
            // silent for the default 5000 ms. It then marks the attempt as timed out and reports
            // code 10010.
            if (!success && !failed) {
                AdLogger.logError("RewardVideoAd", placeId + ":"
                                                   + adSource.getClass().getSimpleName()
                                                   + " [loadRewardVideoAd] time out:"
                                                   + Thread.currentThread().getName());
                timedOut = true;
                onLoadError(10010, "request time out");
            }
        }
    };

    // 加广告超时
    private void startTimeout() {
        // postDelayed is issued from a new thread, while timeoutTask itself runs on the Handler's
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.postDelayed(timeoutTask, getTimeoutMillis());
            }
        }).start();

    }

    private long getTimeoutMillis() {
        // 运营平台超时时间
        long defaultTimeout;
        // Sources of type ExtendedAdSource get a 60000 ms default and all others 5000 ms. The
        // actual value is read from the config reader, with this default as the fallback.
        if (adSource instanceof ExtendedAdSource) {
            defaultTimeout = 60000;
        } else {
            defaultTimeout = 5000;
        }
        return AdGlobals.getInstance().getConfigReader().getLong(1,
                "cm_cn_reward_video_ad_timeout",
                "time_out",
                defaultTimeout);
    }
}
