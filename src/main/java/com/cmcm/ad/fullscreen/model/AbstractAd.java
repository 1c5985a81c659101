/*
 * Holds the state shared by full-screen ad items: a random uuid and creation time set at
 * construction, a cache time recorded once, a consumed flag that subclasses check in canShow, and
 * a mode kept to 1 or 2.
 */
package com.cmcm.ad.fullscreen.model;

import android.text.TextUtils;

import com.cmcm.ad.fullscreen.api.FullScreenAdItem;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 内部广告
 *
 */
public abstract class AbstractAd implements FullScreenAdItem {
    // cacheTime 被缓存的时间，用于计算缓存到可用的时间段中
    private long cacheTime;
    private AtomicBoolean consumed = new AtomicBoolean(false);
    private String placeId;
    private int mode;
    private String unitId;
    private String uuid;
    // 创建的时间
    private long createTime;

    public AbstractAd(String placeId, String unitId, int mode) {
        this.placeId = placeId;
        this.mode = mode;
        this.unitId = unitId;
        this.uuid = UUID.randomUUID().toString();
        this.createTime = System.currentTimeMillis();
        // 现在只有vertical(1)和horizon(2)两种
        if (this.mode != 1
                && this.mode != 2) {
            // Any other mode becomes 1; for example, the 0 that KsFullScreenAd passes ends up as
            // 1.
            this.mode = 1;
        }
    }

    public boolean isConsumed() {
        return consumed.get();
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public final String getUnitId() {
        // A null or empty unit id is replaced by "" and stored, so later calls return the same "".
        if (TextUtils.isEmpty(unitId)) {
            unitId = "";
        }
        return unitId;
    }

    /**
     * 记录缓存时间
     */
    public final void recordCacheTime() {
        // Only the first call records a time; a cacheTime of 0 means the ad has not been cached
        // yet.
        if (this.cacheTime != 0) {
            return;
        }
        this.cacheTime = System.currentTimeMillis();
    }

    /**
     * 获得创建时间
     *
     * @return createTime 创建时间
     */
    protected long getCreateTime() {
        return createTime;
    }

    /**
     * 获得缓存时间
     *
     * @return cacheTime 缓存时间
     */
    protected long getCacheTime() {
        return cacheTime;
    }

    @Override
    public String getNetworkRitId() {
        return "";
    }

    @Override
    public String getEcpm() {
        return null;
    }
}
