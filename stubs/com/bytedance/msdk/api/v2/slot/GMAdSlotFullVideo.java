// Stand-in for the GroMore mediation SDK's full-screen video request slot.
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.GMAdSlotGDTOption;

/**
 * In this stub build() keeps only orientation and drops the GDT and Baidu options, which the SDK's
 * slot passes on.
 */
public class GMAdSlotFullVideo {
    private final int orientation;

    private GMAdSlotFullVideo(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private GMAdSlotGDTOption gdtOption;
        private GMAdSlotBaiduOption baiduOption;
        private int orientation;

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            this.gdtOption = option;
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            this.baiduOption = option;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GMAdSlotFullVideo build() {
            return new GMAdSlotFullVideo(orientation);
        }
    }
}
