/*
 * Base for draw ads: it records creation time and a random UUID at construction, keeps a one-way
 * used flag that subclasses read for readiness, and gives no-op release and setMuted.
 */
package com.cmcm.ad.i.draw.ad;

import android.text.TextUtils;

import com.cmcm.ad.i.reward.callback.AdContent;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDrawAd implements AdContent {
    protected String placeId;
    protected String adId;
    private final String uuid;
    private final long createTime;
    /**
     * One-way: nothing shown ever resets it to false.
     */
    private final AtomicBoolean used = new AtomicBoolean(false);

    public BaseDrawAd(String placeId, String adId) {
        this.placeId = placeId;
        this.adId = adId;
        // The reference point subclasses use to decide cache expiry.
        createTime = System.currentTimeMillis();
        uuid = UUID.randomUUID().toString();
    }

    @Override
    public final String getPlaceId() {
        if (TextUtils.isEmpty(adId)) {
            // A null or empty id is normalized to "" and stored, so callers never see null.
            adId = "";
        }
        return adId;
    }

    protected long getCreateTime() {
        return createTime;
    }

    /**
     * ad是否使用过
     */
    public boolean isUsed() {
        return used.get();
    }

    /**
     * 标记ad已经被用过
     * ad的逻辑层不要调用此方法，只有ad被展示的时候调用该方法
     */
    public void markUsed() {
        used.set(true);
    }

    @Override
    public void release() {
    }

    @Override
    public void setMuted(boolean muted) {

    }
}
