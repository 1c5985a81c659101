// Stand-in for the Kuaishou ad SDK's play options of a video ad.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    final boolean landscape;
    final boolean soundEnable;

    /**
     * Neither flag is read by the stub's reward video, unlike the real SDK, where they set
     * orientation and sound.
     */
    private KsVideoPlayConfig(boolean landscape, boolean soundEnable) {
        this.landscape = landscape;
        this.soundEnable = soundEnable;
    }

    public static class Builder {
        private boolean landscape;
        private boolean soundEnable = true;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean soundEnable) {
            this.soundEnable = soundEnable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(landscape, soundEnable);
        }
    }
}
