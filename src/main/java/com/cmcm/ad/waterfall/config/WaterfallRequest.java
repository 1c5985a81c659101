package com.cmcm.ad.waterfall.config;

/**
 * A request for one placement's ads: the ad type (2 a reward video) and the placement id.
 */
public class WaterfallRequest {
    private final int type;
    private final String placementId;

    private WaterfallRequest(int type, String placementId) {
        this.type = type;
        this.placementId = placementId;
    }

    public static class Builder {
        /**
         * An unset type stays 0 and an unset placement stays null; build checks neither.
         */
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
