package com.cmcm.ad.core;

/**
 * Entry to the ad SDK's reporting: one reporter serves both the load/show reports and the event
 * tracking.
 */
public final class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();
    private static final AdReporter REPORTER = new AdReporter();

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * This is the same object as getEventTracker, so reports and tracked events share one
     * reporter.
     */
    public static AdReporter getReporter() {
        return REPORTER;
    }

    public AdReporter getEventTracker() {
        return REPORTER;
    }
}
