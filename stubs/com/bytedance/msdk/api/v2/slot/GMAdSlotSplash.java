// Stand-in for the GroMore mediation SDK's splash request slot.
package com.bytedance.msdk.api.v2.slot;

/**
 * In this stub build() keeps only the timeout, dropping the size, mute, preload, button and
 * download settings that the SDK's slot carries.
 */
public class GMAdSlotSplash {
    private final int timeOut;

    private GMAdSlotSplash(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public static class Builder {
        private int width;
        private int height;
        private int timeOut;
        private boolean muted;
        private boolean preLoad;
        private int buttonType;
        private int downloadType;

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setSplashPreLoad(boolean preLoad) {
            this.preLoad = preLoad;
            return this;
        }

        public Builder setSplashButtonType(int buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash(timeOut);
        }
    }
}
