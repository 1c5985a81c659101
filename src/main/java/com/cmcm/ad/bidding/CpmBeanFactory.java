package com.cmcm.ad.bidding;

import com.cmcm.ad.AdGlobals;

/**
 * Builds a slot's bid price from the cloud config (module ad_bidding_cpm, key slot id, in cents).
 */
public final class CpmBeanFactory {

    private CpmBeanFactory() {
    }

    public static AdCpmBean fromGromoreAd(String slotId, Object gromoreAd) {
        // A slot with no configured value gets "0" cents.
        String cpm = AdGlobals.getInstance().getConfigReader().getString(1, "ad_bidding_cpm", slotId, "0");
        return new AdCpmBean(slotId, cpm);
    }
}
