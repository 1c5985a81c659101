/*
 * Wraps a KsFullScreenVideoAd together with a play configuration for landscape or portrait and
 * silent video; whether it can show comes from the wrapped ad.
 */
package com.cmcm.ad.fullscreen.model;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/*
 * 快手全屏视频广告对象封装
 */
public class KsFullScreenAd extends AbstractAd {

    private KsFullScreenVideoAd ksAd;
    private boolean landscape;
    private KsVideoPlayConfig playConfig;

    /**
     * 构造方法
     * @param placeId 场景id
     * @param ksAd 快手sdk内的全屏广告对像
     * @param landscape 是否是横屏广告
     */
    public KsFullScreenAd(String placeId, String unitId, KsFullScreenVideoAd ksAd, boolean landscape) {
        // Mode 0 is turned into 1 by AbstractAd whatever landscape is; orientation is carried only
        // by landscape.
        super(placeId, unitId, 0);
        this.ksAd = ksAd;
        this.landscape = landscape;
        this.playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(landscape)
                .videoSoundEnable(false)
                .build();
    }

    @Override
    public boolean canShow(boolean fromCache) {
        if (isConsumed()) {
            return false;
        }
        // Ignores fromCache and relies only on isAdEnable.
        return ksAd.isAdEnable();
    }

    @Override
    public byte getAdType() {
        return 7;
    }

    @Override
    public String getSdkPackage() {
        return "com.ks.ad";
    }

    @Override
    public int getSourceType() {
        return 0;
    }
}
