/*
 * Reads a placement's preferred source index from the cloud module juhe_ad_priority, keyed by
 * place id. Priority is on only when the value is above 0, so the default 0 leaves it off.
 */
package com.cmcm.ad.data.dataProviderCoordinator.juhe.priority;

import com.cmcm.ad.AdGlobals;

/**
 * 广告位指定的优先广告源：云控 juhe_ad_priority 模块中该广告位的值为广告源下标
 */
public class AdPriorityConfig {
    private static final AdPriorityConfig INSTANCE = new AdPriorityConfig();

    public static AdPriorityConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPriorityEnabled(String placeId) {
        return getPriorityIndex(placeId) > 0;
    }

    public int getPriorityIndex(String placeId) {
        return AdGlobals.getInstance().getConfigReader().getInt(1, "juhe_ad_priority", placeId, 0);
    }
}
