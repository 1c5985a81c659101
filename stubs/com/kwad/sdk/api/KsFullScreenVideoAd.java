// Stand-in for the Kuaishou ad SDK's full-screen video: usable until it has been shown.
package com.kwad.sdk.api;

public class KsFullScreenVideoAd {
    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }
}
