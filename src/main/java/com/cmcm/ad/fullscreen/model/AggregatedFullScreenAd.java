/*
 * Wraps an item from a third-party loader and decides whether it can show by age alone. The item
 * must be unconsumed and non-null, and recent enough by creation time and, for cached use, also by
 * cache time.
 */
package com.cmcm.ad.fullscreen.model;

import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.third_ad.toutiao.TtAdFactory;
import com.cmcm.ad.third_ad.pangle.callback.ValueProvider;

/*
 * 封装三方广告的全屏广告类
 */
public class AggregatedFullScreenAd extends AbstractAd {
    private ValueProvider thirdPartyState;
    private FullScreenAdItem sourceAd;

    /**
     * 构造方法
     *
     * @param source 该类所代表的三方广告
     */
    public AggregatedFullScreenAd(String placeId, String unitId, int mode, FullScreenAdItem source) {
        super(placeId, unitId, mode);
        this.sourceAd = source;
        this.thirdPartyState = TtAdFactory.createFullScreenAdInfo();
    }

    @Override
    public boolean canShow(boolean fromCache) {
        if (isConsumed()) {
            return false;
        }
        // Cached use must pass both the creation and the cache age checks; uncached use needs only
        // the creation check.
        return fromCache ? isCachedRecently() : isCreatedRecently();
    }

    /**
     * 判断广告创建是否超过阈值，没有超过(true)，超过(false)
     *
     * @return false 超过阈值，true没有超过阈值
     */
    private boolean isCreatedRecently() {
        return sourceAd != null && System.currentTimeMillis() - getCreateTime() < AdCacheConfig.DEFAULT_CACHE_MILLIS;
    }

    /**
     * 判断广告缓存是否超过阈值，没有超过(true)，超过(false)
     *
     * @return false 超过阈值，true没有超过阈值
     */
    private boolean isCachedRecently() {
        // While cacheTime is still 0, the difference equals the whole current epoch time in
        // milliseconds, so an ad never marked cached fails unless that value is below
        // DEFAULT_CACHE_MILLIS.
        return isCreatedRecently() && System.currentTimeMillis() - getCacheTime() < AdCacheConfig.DEFAULT_CACHE_MILLIS;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public byte getAdType() {
        return 3;
    }

    @Override
    public String getSdkPackage() {
        return "com.tt.ad";
    }

    @Override
    public int getSourceType() {
        if (thirdPartyState == null) {
            return 5;
        }
        int adType = 5;
        // Counts 2, 3 and 4 map to 3, 2 and 1; any other count, for example 7, keeps the default
        // 5.
        switch (thirdPartyState.getCount()) {
            case 2:
                adType = 3;
                break;
            case 3:
                adType = 2;
                break;
            case 4:
                adType = 1;
                break;
        }
        return adType;
    }
}
