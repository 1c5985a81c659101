package com.cmcm.ad.fullscreen.api;

/**
 * One loaded full-screen video ad.
 */
public interface FullScreenAdItem {

    String getUuid();

    String getUnitId();

    String getNetworkRitId();

    /**
     * The eCPM comes as a String, so callers must parse it before comparing prices.
     */
    String getEcpm();

    /**
     * fromCache asks for the stricter freshness test used for a cached ad.
     */
    boolean canShow(boolean fromCache);

    byte getAdType();

    String getSdkPackage();

    int getSourceType();
}
