// Stand-in for the GroMore mediation SDK's reward video request slot.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.GMAdSlotGDTOption;

/**
 * In this stub build() keeps only muted and orientation, dropping volume, the surface view flag
 * and the GDT and Baidu options that the SDK's slot carries.
 */
public class GMAdSlotRewardVideo {
    private final boolean muted;
    private final int orientation;

    private GMAdSlotRewardVideo(Builder builder) {
        this.muted = builder.muted;
        this.orientation = builder.orientation;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private boolean muted;
        private float volume;
        private boolean useSurfaceView;
        private int orientation;
        private GMAdSlotGDTOption gdtOption;
        private GMAdSlotBaiduOption baiduOption;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            this.baiduOption = option;
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            this.useSurfaceView = useSurfaceView;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo(this);
        }
    }
}
