package com.cmcm.ad.third_ad.toutiao.api;

import android.view.View;

/**
 * Click and show events of a feed ad's registered views.
 */
public interface FeedAdInteractionListener {

    void onAdCreativeClick(View view, FeedAdItem ad);

    void onAdShow(FeedAdItem ad);

    void onAdClicked(View view, FeedAdItem ad);
}
