/*
 * Holds one TTFullScreenVideoAd behind the FullScreenAdItem interface, and TtFullScreenAdLoader
 * hands it to its callback on load. Its getters return fixed values: type and source 0,
 * identifiers and ecpm null, and canShow false whatever mute is.
 */
package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;

/**
 * tt全屏视频广告
 */
public class TtFullScreenAd implements FullScreenAdItem {

    private TTFullScreenVideoAd videoAd;

    public TtFullScreenAd(TTFullScreenVideoAd videoAd) {
        this.videoAd = videoAd;
    }


    @Override
    public byte getAdType() {
        return 0;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public String getUnitId() {
        return null;
    }

    @Override
    public String getNetworkRitId() {
        return null;
    }

    @Override
    public String getEcpm() {
        return null;
    }

    @Override
    public String getSdkPackage() {
        return null;
    }

    @Override
    public boolean canShow(boolean mute) {
        return false;
    }

    @Override
    public int getSourceType() {
        return 0;
    }
}
