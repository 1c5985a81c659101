/*
 * Runs one ad source's load on a pool thread and blocks until the source reports a result or a
 * timeout fires, then returns whether the loader should stop trying further sources. call() posts
 * a delayed timeout on the handler, asks the source to load, and waits on lock. The load callback,
 * the error path and the timeout each set a flag and notify that lock. Loaded ads reach the
 * caller's callback through the handler, but source errors and timeouts reach it only for the last
 * source, and a load that arrives after the timeout is dropped.
 */
package com.cmcm.ad.interstitial.load;

import android.os.Handler;

import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdSource;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.interstitial.network.MediationInterstitialLoader;
import com.special.utils.Logger;

import java.util.concurrent.Callable;

class InterstitialLoadTask implements Callable<Boolean> {
    private final Object lock = new Object();
    private volatile boolean cancelled;
    private volatile boolean adReady;
    private AdSource adSource;
    private String placeId;
    /**
     * When true, call() returns true whatever the outcome and errors are passed on to callback, so
     * this task ends the loader's sequence.
     */
    private volatile boolean isLastSource;
    private volatile boolean preload;
    private AdCallback callback;
    private Handler handler;

    public InterstitialLoadTask(boolean isLastSource, AdSource adSource, String placeId,
                                boolean preload, AdCallback callback, Handler handler) {
        this.isLastSource = isLastSource;
        this.adSource = adSource;
        this.placeId = placeId;
        this.preload = preload;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public Boolean call() {
        startTimeout();
        adSource.load(preload, new AdCallback() {
            @Override
            public void onError(int errCode, String message) {
                // Setting loadFailed is what releases the wait loop in call() once handleError
                // notifies.
                adReady = false;
                loadFailed = true;
                handleError(errCode, message);
            }

            @Override
            public void onLoad(final InterstitialAd ad) {
                // A load that lands after the timeout still counts as not ready, so call() returns
                // false and the next source is tried, unless this is the last source.
                if (timedOut) {
                    adReady = false;
                } else {
                    adReady = true;
                }
                // A null ad counts as a failure even when it came in time; if a callback exists,
                // the post below reports it as error 10001 for any source, not only the last.
                if (ad == null) {
                    adReady = false;
                    loadFailed = true;
                }
                // A missing callback takes the same early exit, but the lock is still notified so
                // call() wakes up.
                if (timedOut || callback == null) {
                    //超时了就不再回调了
                    synchronized (lock) {
                        lock.notify();
                    }
                    return;
                }
                // Posting runs the caller's callback on the handler's thread rather than on the
                // thread that delivered the load.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ad == null) {
                            callback.onError(10001, "IInterstitialAd is null");
                        } else {
                            callback.onLoad(ad);
                        }
                    }
                });
                // Notify comes after the post, so by the time call() returns the callback is
                // already queued on the handler.
                synchronized (lock) {
                    lock.notify();
                }
            }
        });
        // Notify does not queue, so the wait is skipped once a result or timeout is already recorded.
        synchronized (lock) {
            try {
                // The loop also absorbs spurious wakeups; it ends only when one of the three flags
                // is set.
                while (!adReady && !loadFailed && !timedOut) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //最后一个特例
        if (isLastSource) {
            // Returning true for the last source tells the loader to stop, which matches what it
            // would do after its final index anyway.
            return true;
        }
        return adReady;
    }

    private volatile boolean timedOut;

    public void cancel() {
        cancelled = true;
    }

    /**
     * Shared by the source's error callback and the timeout; it wakes call() first, then reports
     * the error only for the last source, because an earlier source's failure just hands over to
     * the next one.
     */
    private void handleError(final int errCode, final String msg) {
        Logger.log(placeId + ":" + adSource.getClass().getSimpleName() + " [loadInterstitialAd] handlerOnError, message is " + msg + " code:" + errCode);
        synchronized (lock) {
            lock.notify();
        }
        if (isLastSource && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errCode, msg);
                }
            });
        }
    }

    /**
     * Posted on the handler with a delay by startTimeout; if a result already arrived it does
     * nothing, otherwise it sets timedOut before handleError so a later onLoad is discarded and
     * the wait loop exits. Error 10010 reaches the callback only for the last source.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (adReady || loadFailed) {
                //已经有加载结果了，不执行超时回调中的代码
                return;
            }
            Logger.debug(placeId + ":" + adSource.getClass().getSimpleName() + " [loadInterstitialAd] time out:" + Thread.currentThread().getName());
            timedOut = true;
            handleError(10010, "request time out");
        }
    };

    private volatile boolean loadFailed;

    /**
     * MediationInterstitialLoader gets 6000 ms, every other source 3000 ms.
     */
    private void startTimeout() {
        // The delay is chosen and posted from a new short-lived thread; the timeout runnable
        // itself runs on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long time;
                if (adSource instanceof MediationInterstitialLoader){
                    time = 6000;
                }else {
                    time = 3000;
                }
                handler.postDelayed(timeoutTask, time);
            }
        }).start();

    }
}
