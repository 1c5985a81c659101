// Stand-in for the GroMore mediation SDK's pass-through options for the GDT network.
package com.bytedance.msdk.api.v2;

public class GMAdSlotGDTOption {
    private final boolean muted;

    private GMAdSlotGDTOption(boolean muted) {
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

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption(muted);
        }
    }
}
