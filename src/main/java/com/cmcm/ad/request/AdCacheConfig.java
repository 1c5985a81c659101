/*
 * Cache lifetimes in milliseconds; for example 30 * 60 * 1000 gives 1,800,000 ms, thirty minutes.
 */
package com.cmcm.ad.request;

/**
 * 广告缓存有效期（毫秒）
 */
public final class AdCacheConfig {
    public static final long BASE_CACHE_MILLIS = 30 * 60 * 1000L;
    public static final long SHORT_CACHE_MILLIS = 30 * 60 * 1000L;
    public static final long LONG_CACHE_MILLIS = 30 * 60 * 1000L;
    /**
     * 45 minutes, 2,700,000 ms.
     */
    public static final long BID_CACHE_MILLIS = 45 * 60 * 1000L;
    public static final long DEFAULT_CACHE_MILLIS = 60 * 60 * 1000L;

    private AdCacheConfig() {
    }
}
