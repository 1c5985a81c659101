// Stand-in for the GroMore mediation SDK's interstitial request slot.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.GMAdSlotGDTOption;

/**
 * In this stub build() keeps only the image size, dropping volume and the GDT and Baidu options
 * that the SDK's slot carries.
 */
public class GMAdSlotInterstitial {
    private final int width;
    private final int height;

    private GMAdSlotInterstitial(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Builder {
        private GMAdSlotGDTOption gdtOption;
        private GMAdSlotBaiduOption baiduOption;
        private int width;
        private int height;
        private float volume;

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            this.baiduOption = option;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public GMAdSlotInterstitial build() {
            return new GMAdSlotInterstitial(width, height);
        }
    }
}
