package com.cmcm.ad.bidding;

/**
 * Bid-side price of one slot, used where the network reports no positive eCPM.
 */
public class AdCpmBean {
    private final String cpm;

    /**
     * The price is kept as the given string and is not parsed.
     */
    public AdCpmBean(String slotId, String cpm) {
        this.cpm = cpm;
    }

    public String getEffectiveCpm() {
        return cpm;
    }
}
