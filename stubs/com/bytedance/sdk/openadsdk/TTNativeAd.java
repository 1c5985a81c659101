// Stand-in for the TT ad SDK's native (self-rendered) ad: its texts and images, and the views the
// app registers for clicks and the show.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);

        void onAdClicked(View view, TTNativeAd ad);
    }

    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getImageMode();

    int getInteractionType();

    View getAdView();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);
}
