/*
 * Plain holder of one aggregation config entry, read field by field by the source builders.
 */
package com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model;

/**
 * 聚合配置中的一个广告源：平台名（tt / gdt / ks / mt）、该平台的广告位 id 和权重
 */
public class AdConfigItem {
    public String platform;
    public String posId;
    /**
     * Both readers in this code skip items whose weight is zero or less.
     */
    public int weight;

    public AdConfigItem(String platform, String posId, int weight) {
        this.platform = platform;
        this.posId = posId;
        this.weight = weight;
    }

    public String getPlatform() {
        return platform;
    }
}
