package com.cmcm.ad.third_ad.toutiao.api;

import android.content.Context;

/**
 * Loads feed ads of one code id; loadInit sets the code id and the count per request.
 */
public interface FeedAdLoader {

    void loadInit(Context context, String codeId, int loadNumber);

    void loadFeedAds(FeedAdLoadCallback callback);
}
