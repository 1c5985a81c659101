/*
 * Reports a finished download, with an installed flag and the package name.
 */
package com.cmcm.ad.reward.callback;

public interface AdEventListener {
    void onDownloadFinished(boolean installed, String packageName);

}
