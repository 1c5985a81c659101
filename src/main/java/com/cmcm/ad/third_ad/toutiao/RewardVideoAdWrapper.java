/*
 * Wraps a TTRewardVideoAd so it can travel through the RewardVideoAd interface. Every interface
 * method returns a constant unrelated to the ad, and show does nothing, so callers reach the ad
 * itself through getAd, as RewardVideoPresenter.bind does.
 */
package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.ad.reward.callback.RewardVideoAd;

/**
 * 包装穿山甲激励视频广告
 */

public class RewardVideoAdWrapper implements RewardVideoAd {
    /**
     * Whatever the constructor received; RewardVideoLoader only wraps non-null ads.
     */
    private TTRewardVideoAd ad;

    public RewardVideoAdWrapper(TTRewardVideoAd ttRewardVideoAd) {
        this.ad = ttRewardVideoAd;
    }

    public TTRewardVideoAd getAd() {
        return ad;
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public String getEcpm() {
        return "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public int getAdStyle() {
        return 0;
    }

    @Override
    public byte getPlatformCode() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public void show() {

    }

    /**
     * Returns false whatever active is.
     */
    @Override
    public boolean isAvailable(boolean active) {
        return false;
    }

    @Override
    public int getSdkId() {
        return 0;
    }
}
