/*
 * Read-only view of a loaded interstitial. It exposes ids for reporting, the source that produced
 * it, its pre-show eCPM for price comparison, and whether it can still be shown.
 */
package com.cmcm.ad.f.api;

/**
 * 插屏广告
 */

public interface InterstitialAd {

    /**
     * 获取广告位id
     */
    String getPlacementId();

    /**
     * 获取广告场景id
     */
    String getSceneId();

    byte getSourceType();

    int getSourceId();

    String getSdkPackage();

    /**
     * 获取展示前eCPM数值，可以根据该数据做相关比价策略
     */
    int getEcpmValue();

    /**
     * 获取展示前eCPM原始数据，可以根据该数据做相关比价策略
     */
    String getPreEcpm();

    /**
     * 获取单个广告源的广告位Id
     */
    String getNetworkPlacementId();

    /**
     * 获取广告交互类型
     */
    int getInteractionType();

    /**
     * 获取广告创建时生成的请求id
     */
    String getRequestId();

    /**
     * Every implementation shown here returns false once the ad has been shown.
     */
    boolean isReady();
}
