// Stand-in for the GroMore mediation SDK's pass-through options for the Baidu network (a GroMore class; no Baidu SDK class).
package com.bytedance.msdk.api.v2;

public class GMAdSlotBaiduOption {
    private final boolean muted;

    private GMAdSlotBaiduOption(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption(muted);
        }
    }
}
