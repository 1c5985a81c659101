/*
 * Feed ad contract handed out through FeedAdLoadCallback, combining display data, playback control
 * and click and download hooks.
 */
package com.cmcm.ad.third_ad.toutiao.api;

import android.view.View;

import com.cmcm.ad.adtypes.reward.api.DownloadStateListener;
import com.cmcm.ad.data.model.AdDetail;

/**
 * One loaded feed (native) ad of a third-party SDK.
 */
public interface FeedAdItem {

    String getTitle();

    String getImageUrl2();

    String getIconUrl();

    String getDescription();

    int getImageMode();

    int getInteractionType();

    AdDetail getAdViewProvider();

    int getShowType();

    String getAdTypeTag();

    int getAdSourceId();

    String getSource();

    String getPackageName();

    String getDeepLink();

    int getRenderType();

    int getVideoDuration();

    void resume();

    void pause();

    void stop();

    /**
     * Registers a view whose clicks are reported to the given listener.
     */
    void registerClickView(View clickView, FeedAdInteractionListener clickListener);

    void setDownloadListener(DownloadStateListener listener);
}
