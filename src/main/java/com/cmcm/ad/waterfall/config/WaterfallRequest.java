package com.cmcm.ad.waterfall.config;

/**
 * One ad request of the waterfall: the ad type and the placement it asks for, built before an ad
 * is checked or preloaded.
 */
public class WaterfallRequest {
    private final int type;
    private final String placementId;

    private WaterfallRequest(int type, String placementId) {
        this.type = type;
        this.placementId = placementId;
    }

    public static class Builder {
        private int type;
        private String placementId;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public WaterfallRequest build() {
            return new WaterfallRequest(type, placementId);
        }
    }
}
