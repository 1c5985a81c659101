// Stand-in for the Kuaishou ad SDK's request scene: the position id and the screen orientation.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    final int screenOrientation;

    private KsScene(long posId, int screenOrientation) {
        this.posId = posId;
        this.screenOrientation = screenOrientation;
    }

    public static class Builder {
        private final long posId;
        private int screenOrientation = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder screenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public KsScene build() {
            return new KsScene(posId, screenOrientation);
        }
    }
}
