package com.cmcm.ad.reward.callback;

public interface RewardVideoAd {
    /**
     * In the one implementation shown, this is false once the ad was shown. requestNew also checks
     * the time since it was shown.
     */
    boolean isAvailable(boolean requestNew);

    byte getPlatformCode();

    String getAdId();

    String getAdUnitId();

    int getSdkId();

    String getPackageName();

    int getPriority();

    int getAdStyle();

    boolean isRewarded();

    int getDuration();

    String getTitle();

    String getDescription();

    void show();

    String getEcpm();
}
