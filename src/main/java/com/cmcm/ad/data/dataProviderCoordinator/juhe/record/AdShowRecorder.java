/*
 * Counts shows per placement in the ad preference store. Each call adds one to
 * ad_show_count_<placeId> and stamps ad_show_time_<placeId> with the current time; for "p1", a
 * count of 2 becomes 3.
 */
package com.cmcm.ad.data.dataProviderCoordinator.juhe.record;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.interfaces.PreferenceStore;

/**
 * 记录每个广告位的展示次数和最后展示时间
 */
public final class AdShowRecorder {

    private AdShowRecorder() {
    }

    public static void recordShow(String placeId) {
        PreferenceStore store = AdGlobals.getInstance().getPreferenceStore();
        store.putInt("ad_show_count_" + placeId, store.getInt("ad_show_count_" + placeId, 0) + 1);
        store.putLong("ad_show_time_" + placeId, System.currentTimeMillis());
    }
}
