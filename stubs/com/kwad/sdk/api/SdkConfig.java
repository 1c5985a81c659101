// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): the SDK set-up values.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;
        private boolean showNotification;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            // Only the app id is kept; showNotification and debug are dropped, unlike the real
            // SDK.
            return new SdkConfig(appId);
        }
    }
}
