package com.cmcm.ad.f.api;

/**
 * 广告拉取器
 */

public interface AdSource {
    /**
     * Load ad data
     *
     * @param isPreload is hidden requests
     * @param callback  loading callback
     */
    void load(boolean isPreload, AdCallback callback);
}
