/*
 * Reports a full-screen video ad's SDK interaction type as the ValueProvider count, with 0
 * standing for no ad.
 */
package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.ad.third_ad.pangle.callback.ValueProvider;

public class TtFullScreenAdInfo implements ValueProvider {

    /**
     * Never assigned in this class, so getCount returns 0.
     */
    private TTFullScreenVideoAd videoAd;

    @Override
    public int getCount() {
        int interactionType = 0;
        if (videoAd != null) {
            interactionType = videoAd.getInteractionType();
        }
        return interactionType;
    }
}
