/*
 * Wraps one source's load as a Callable that blocks until the source answers or a timer fires.
 * call() arms the timeout, reports a request, starts the source's load with a callback, then waits
 * on lock unless loaded, finished or timedOut is already set. onLoad, onCached, onError (through
 * handleError) and the timeout each notify lock. The outer listener is reached only through
 * handler posts, so it runs on the handler's thread. call() returns true for the last source, and
 * otherwise returns whether a non-null item arrived before the timeout; the loader uses that to
 * decide whether to try the next source.
 */
package com.cmcm.ad.i.fullscreen2;

import android.os.Handler;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.fullscreen.api.FullScreenAdSource;
import com.cmcm.ad.fullscreen.loader.SlowFullScreenAdSource;

import java.util.concurrent.Callable;

public class FullScreenVideoTask implements Callable<Boolean> {
    private final Object lock = new Object();
    private FullScreenAdSource adSource;
    /**
     * Flags are volatile because callbacks and the handler-thread timeout may set them on threads
     * other than the one running call().
     */
    private volatile boolean isLast;
    private String placeId;
    private Handler handler;
    private volatile boolean loaded;
    private volatile boolean preload;
    private volatile boolean timedOut;
    private volatile boolean finished;
    private volatile boolean cancelled;
    private AdErrorInfo listener;
    private int requestType;

    public FullScreenVideoTask(boolean isLast, FullScreenAdSource adSource, String placeId, boolean preload, int requestType,
        AdErrorInfo listener, Handler handler) {
        this.adSource = adSource;
        this.placeId = placeId;
        this.handler = handler;
        this.preload = preload;
        this.isLast = isLast;
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override public Boolean call() {
        startTimeout();
        AdSdk.getInstance().getReporter().report(placeId, (byte) 1, adSource.getAdType(), 0, null);
        adSource.load(preload, requestType, new AdErrorInfo() {
            // Setting finished here also makes a later timeout do nothing.
            @Override public void onError(int errorCode, String message) {
                AdSdk.getInstance().getReporter()
                    .report(placeId, (byte) 4, adSource.getAdType(), errorCode, null);
                finished = true;
                handleError(errorCode, message);
            }

            @Override public void onLoad(final FullScreenAdItem item) {
                AdSdk.getInstance().getReporter()
                    .report(placeId, (byte) 2, adSource.getAdType(), 0, item);
                // A load that arrives after the timeout is not counted, and the post below is
                // skipped, so the listener never sees it.
                if (timedOut) {
                    loaded = false;
                } else {
                    loaded = true;
                }
                // A null item ends the wait like a failure and is forwarded as error 10001.
                if (item == null) {
                    loaded = false;
                    finished = true;
                }

                if (!timedOut && listener != null) {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            if (item == null) {
                                listener.onError(10001, "IFullScreenVideoAd is null");
                            } else {
                                listener.onLoad(item);
                            }
                        }
                    });
                }

                // Wakes call(). A notify sent before call() reaches wait() is covered by the flags
                // that call() checks before waiting.
                synchronized (lock) {
                    lock.notify();
                }
            }

            @Override public void onCached(final FullScreenAdItem item) {
                AdSdk.getInstance().getReporter()
                    .report(placeId, (byte) 3, adSource.getAdType(), 0, item);
                // Sets no flag, so a waiting call() wakes up and returns the current loaded value.
                // The cancelled check runs when the post executes, so a cancel between post and
                // run drops the item.
                if (!timedOut && listener != null) {
                    handler.post(new Runnable() {
                        @Override public void run() {
                            if (!cancelled) {
                                listener.onCached(item);
                            }
                        }
                    });
                }

                synchronized (lock) {
                    lock.notify();
                }
            }
        });

        // Blocks until the source answers or the timeout fires.
        synchronized (lock) {
            try {
                // There is a single wait, so the first notify of any kind ends it.
                if (!loaded && !finished && !timedOut) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Example: a non-last source that timed out returns false, so the loader moves on; the
        // last source returns true even after an error.
        return isLast ? true : loaded;
    }

    /**
     * Sets only a flag, which is read solely by the onCached post.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Errors reach the listener only for the last source; an earlier source's failure just wakes
     * call(), which returns false.
     */
    private void handleError(final int errorCode, final String message) {
        AdLogger.logDebug("FullScreenAd",
            placeId + ":" + adSource.getClass().getSimpleName() + " [loadFullScreenVideoAd] handlerOnError, message is "
                + message);
        synchronized (lock) {
            lock.notify();
        }

        if (isLast && listener != null) {
            handler.post(new Runnable() {
                @Override public void run() {
                    listener.onError(errorCode, message);
                }
            });
        }
    }

    /**
     * The timer starts before the load begins: 5 seconds, or 60 seconds for a
     * SlowFullScreenAdSource. The helper thread only schedules the timeout runnable on the
     * handler.
     */
    private void startTimeout() {

        new Thread(new Runnable() {
            @Override public void run() {
                long timeout = 5 * 1000;
                if (adSource instanceof SlowFullScreenAdSource) {
                    timeout = 60 * 1000;
                }
                handler.postDelayed(timeoutRunnable, timeout);
            }
        }).start();
    }

    /**
     * Runs on the handler's thread. It fires only if nothing has been loaded or finished yet, and
     * it sets timedOut before handleError so a late onLoad is ignored.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override public void run() {
            if (!loaded && !finished) {
                AdLogger.logError("FullScreenAd", placeId + ":" + adSource.getClass().getSimpleName()
                    + " [loadFullScreenVideoAd] time out:" + Thread.currentThread().getName());
                timedOut = true;
                handleError(10010, "request time out");
            }
        }
    };
}
