package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;

/**
 * tt全屏视频广告
 */
public class TtFullScreenAd implements FullScreenAdItem {

    /**
     * Wrapped ad. The getters below return fixed values (null, 0 or false) instead of reading from
     * it.
     */
    private TTFullScreenVideoAd videoAd;

    public TtFullScreenAd(TTFullScreenVideoAd videoAd) {
        this.videoAd = videoAd;
    }


    @Override
    public byte getType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public boolean isMuted(boolean mute) {
        // The mute argument is ignored, and the result is always false.
        return false;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }
}
