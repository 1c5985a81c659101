/*
 * Describes a loaded reward video ad that can report its availability, identity, metadata and eCPM
 * (as a string), and can show itself. The defaulted members return empty strings, type 1, not
 * shown and price level 0, and destroy does nothing, so an implementation need override only what
 * it tracks.
 */
package com.cmcm.ad.reward.callback;

public interface RewardVideoAd {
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

    /**
     * The members below have defaults for SDK-level ads; the app-level ads (RewardAdBase) fill
     * them in.
     */
    default String getSlotId() {
        return "";
    }

    default String getTag() {
        return "";
    }

    default int getType() {
        return 1;
    }

    default boolean isShown() {
        return false;
    }

    default String getUuid() {
        return "";
    }

    default void destroy() {
    }

    default int getPriceLevel() {
        return 0;
    }

    default String getNetworkSlotId() {
        return "";
    }
}
