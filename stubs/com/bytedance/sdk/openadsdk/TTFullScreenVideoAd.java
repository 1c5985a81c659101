// Stand-in for the TT ad SDK's full-screen video.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {

    TTFullScreenVideoAd() {
    }

    /**
     * The stand-in's ads open a landing page (3).
     */
    public int getInteractionType() {
        return 3;
    }
}
