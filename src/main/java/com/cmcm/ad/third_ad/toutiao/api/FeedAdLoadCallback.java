/*
 * Gets a feed ad load's result: an error code and message, or the ads.
 */
package com.cmcm.ad.third_ad.toutiao.api;

import java.util.List;

public interface FeedAdLoadCallback {

    void onError(int code, String message);

    void onAdLoaded(List<FeedAdItem> ads);
}
