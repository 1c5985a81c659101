package com.cmcm.ad.adtypes.reward.api;

/**
 * Download progress of a download ad's app: state 1 active, 2 paused, 3 failed, 4 finished,
 * 5 installed.
 */
public interface DownloadStateListener {

    /**
     * Called on each change with one of the state codes 1 to 5 above.
     */
    void onDownloadStateChanged(int state, String fileName, String appName);
}
