/*
 * Records when the service started as an elapsedRealtime stamp, with 0 meaning stopped. Every
 * method is synchronized, so the start and stop calls and the queries see one value.
 */
package com.special.common.monitor;

import android.os.SystemClock;

/**
 * Whether the permanent service is running, and since when.
 */
public class ServiceMonitor {
    private static final ServiceMonitor INSTANCE = new ServiceMonitor();
    /**
     * elapsedRealtime counts from boot, so wall-clock changes do not affect the running time.
     */
    private long startedAt;

    public static ServiceMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        startedAt = 0;
    }

    public synchronized boolean isRunning() {
        return startedAt != 0;
    }

    public synchronized long getRunningMillis() {
        return startedAt == 0 ? 0 : SystemClock.elapsedRealtime() - startedAt;
    }
}
