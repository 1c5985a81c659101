package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.ad.third_ad.toutiao.api.FullScreenAdInfo;

public class TtFullScreenAdInfo implements FullScreenAdInfo {

    /**
     * Never assigned in this class, so getInteractionType returns 0.
     */
    private TTFullScreenVideoAd videoAd;

    @Override
    public int getInteractionType() {
        // Returns 0 when there is no video ad.
        int interactionType = 0;
        if (videoAd != null) {
            interactionType = videoAd.getInteractionType();
        }
        return interactionType;
    }
}
