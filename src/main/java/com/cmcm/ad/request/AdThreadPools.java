/*
 * Lazily creates two shared executors on first request and hands the same instance to every later
 * caller.
 */
package com.cmcm.ad.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告加载线程池
 */
public final class AdThreadPools {
    private static volatile ExecutorService fixedThreadPool;
    private static volatile ExecutorService cachedThreadPool;

    private AdThreadPools() {
    }

    public static ExecutorService getFixedThreadPool() {
        // Double-checked locking: the volatile field makes a pool built by one thread visible to
        // others, and the second null test stops two threads from each building one.
        if (fixedThreadPool == null) {
            synchronized (AdThreadPools.class) {
                if (fixedThreadPool == null) {
                    // At most four tasks run at once; the rest wait in the queue.
                    fixedThreadPool = Executors.newFixedThreadPool(4);
                }
            }
        }
        return fixedThreadPool;
    }

    public static ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null) {
            synchronized (AdThreadPools.class) {
                if (cachedThreadPool == null) {
                    // Starts a new thread for a task when none is idle and reuses idle ones.
                    cachedThreadPool = Executors.newCachedThreadPool();
                }
            }
        }
        return cachedThreadPool;
    }
}
