/*
 * Adapts one TTFeedAd to the FeedAdItem interface. The text and image getters return an empty
 * string instead of null, SDK image modes and interaction types are mapped to this module's codes,
 * and views and download events are bridged back to the SDK. Building a wrapper for a downloadable
 * ad sends an ad broadcast. The SDK callbacks in registerClickView wrap the ad again, so each of
 * them can send another. Several getters return fixed values.
 */
package com.cmcm.ad.third_ad.toutiao;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.ad.adtypes.reward.api.DownloadStateListener;
import com.cmcm.ad.data.model.AdDetail;
import com.cmcm.ad.third_ad.toutiao.api.FeedAdInteractionListener;
import com.cmcm.ad.third_ad.toutiao.api.FeedAdItem;
import com.special.common.adbroadcast.AdBroadcastHelper;
import com.special.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class TtFeedAdWrapper implements FeedAdItem {
    /**
     * Non-static so it can read the enclosing wrapper's feedAd. Each wrapper owns one, created in
     * the constructor and handed out by getAdViewProvider.
     */
    class TtAdViewProvider implements AdDetail {

        @Override
        public View getAdView() {
            return feedAd.getAdView();
        }
    }

    private TTFeedAd feedAd;
    private TtAdViewProvider adViewProvider;
    private int feedType = -1;

    /**
     * The ad must not be null here, because initDownloadTips reads its interaction type; the
     * getters' null checks do not cover construction.
     */
    public TtFeedAdWrapper(TTFeedAd mFeedAd) {
        feedAd = mFeedAd;
        adViewProvider = new TtAdViewProvider();
        initDownloadTips();
    }

    @Override
    public String getTitle() {
        if (feedAd == null || TextUtils.isEmpty(feedAd.getTitle())) {
            return "";
        }
        return feedAd.getTitle();
    }

    @Override
    public String getImageUrl2() {
        if (feedAd == null) {
            return "";
        }

        // Only the first image in the list is checked. If it is missing or not valid, an empty
        // string is returned even when later images exist, and TtAdLoader then drops the ad.
        if (feedAd.getImageList().size() > 0) {
            TTImage image = feedAd.getImageList().get(0);
            if (isValidImage(image)) {
                return image.getImageUrl();
            }
        }

        return "";
    }

    @Override
    public String getIconUrl() {
        if (feedAd == null || !isValidImage(feedAd.getIcon())) {
            return "";
        }

        return feedAd.getIcon().getImageUrl();
    }

    @Override
    public String getDescription() {
        if (feedAd == null || TextUtils.isEmpty(feedAd.getDescription())) {
            return "";
        }

        return feedAd.getDescription();
    }

    @Override
    public int getImageMode() {
        if (feedAd != null) {
            int imgMode = feedAd.getImageMode();
            // Maps SDK image modes to this module's codes: 2, 3 and 4 give 0, 5 gives 4, 15 gives
            // 7 and 16 gives 8. Any other mode, or a null ad, gives -1314, which TtAdLoader
            // filters out.
            switch (imgMode) {
                case 2:
                case 3:
                case 4:
                    return 0;
                case 5:
                    return 4;
                case 15:
                    return 7;
                case 16:
                    return 8;
                default:
                    break;
            }
        }
        return -1314;
    }

    @Override
    public int getInteractionType() {
        if (feedAd != null) {
            int intType = feedAd.getInteractionType();
            // Maps SDK interaction type 3 to 2 and type 4 to 1. Any other type, or a null ad,
            // gives -1314, and TtAdLoader filters the ad out. Type 4 is also the one treated as
            // downloadable below.
            switch (intType) {
                case 3:
                    return 2;
                case 4:
                    return 1;
                default:
                    break;
            }
        }
        return -1314;
    }

    @Override
    public AdDetail getAdViewProvider() {
        return adViewProvider;
    }

    @Override
    public int getShowType() {
        // Uses the raw SDK mode, not the mapped value from getImageMode: mode 5 gives 4, and any
        // other mode gives 1.
        if (feedAd.getImageMode() == 5) {
            return 4;
        }
        return 1;
    }

    @Override
    public String getAdTypeTag() {
        return "com.tt.ad";
    }

    @Override
    public int getAdSourceId() {
        return 8009;
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getPackageName() {
       return "";
    }

    @Override
    public String getDeepLink() {
        return "";
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return -1;
    }

    /**
     * The lifecycle hooks do nothing for this ad type.
     */
    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void registerClickView(View clickView,final FeedAdInteractionListener clickListener) {

        //必填；用户交互行为的容器
        ViewGroup container;

        // Only a ViewGroup can act as the SDK's interaction container. Any other view returns
        // without registering, so no clicks or shows are reported for it.
        if (!(clickView instanceof ViewGroup)) {
            return;
        }
        container = (ViewGroup) clickView;

        //广告可点击区域,由传入的View及其所有子View组成
        List<View> clickViews = new ArrayList<>();
        collectViews(clickView, clickViews);

        //创意区域为传入的View本身
        List<View> creativeViews = new ArrayList<>(1);
        creativeViews.add(clickView);

        // Each callback wraps the SDK ad in a fresh TtFeedAdWrapper, or passes null when the SDK
        // gives no ad. Listeners never see this instance, and a downloadable ad sends its
        // broadcast again on each callback.
        feedAd.registerViewForInteraction(container, clickViews,
                creativeViews, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        if (clickListener != null) {
                            TtFeedAdWrapper adWrapper;
                            if(ad != null) {
                                adWrapper = new TtFeedAdWrapper((TTFeedAd)ad);
                            } else {
                                adWrapper = null;
                            }

                            clickListener.onAdCreativeClick(view, adWrapper);
                        }
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (clickListener != null) {
                            TtFeedAdWrapper adWrapper;
                            if(ad == null) {
                                adWrapper = null;
                            } else {
                                adWrapper = new TtFeedAdWrapper((TTFeedAd)ad);
                            }

                            clickListener.onAdShow(adWrapper);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (clickListener != null) {
                            TtFeedAdWrapper adWrapper;
                            if(ad != null) {
                                adWrapper = new TtFeedAdWrapper((TTFeedAd)ad);
                            } else {
                                adWrapper = null;
                            }

                            clickListener.onAdClicked(view, adWrapper);
                        }
                    }
                });
    }

    /**
     * Walks depth-first, parent before children. Example: a group with children A and B, where A
     * holds C, gives group, A, C, B.
     */
    private void collectViews(View view, List<View> viewList) {
        if (view == null || viewList == null) {
            return;
        }

        viewList.add(view);

        if (view instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup)view;
            for (int i = 0; i < parentView.getChildCount(); i++) {
                collectViews(parentView.getChildAt(i), viewList);
            }
        }
    }

    private boolean isValidImage(TTImage image) {
        return image != null && image.isValid();
    }

    /**
     * Runs once per wrapper. For interaction type 4 it logs and sends an ad broadcast through
     * AdBroadcastHelper.
     */
    private void initDownloadTips() {
        if (feedAd.getInteractionType() == 4) {
            Logger.debug("popup_down", "mTTFeedAd.setDownloadListener---头条可下载");
            AdBroadcastHelper.sendAdBroadcast("tt", "TTFeedAdBean");
        }
    }

    @Override
    public void setDownloadListener(final DownloadStateListener listener) {
        if (feedAd == null) {
            return;
        }
        // Only interaction type 4 ads get an SDK download listener; for other ads the given
        // listener is never called. Events map to states 1 active, 2 paused, 3 failed, 4 finished
        // and 5 installed, idle is ignored, and byte counts are dropped.
        if (feedAd.getInteractionType() == 4) {
            feedAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (listener != null) {
                        listener.onDownloadStateChanged(1, fileName, appName);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (listener != null) {
                        listener.onDownloadStateChanged(2, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (listener != null) {
                        listener.onDownloadStateChanged(3, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (listener != null) {
                        listener.onDownloadStateChanged(4, fileName, appName);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (listener != null) {
                        listener.onDownloadStateChanged(5, fileName, appName);
                    }
                }
            });
        }
    }
}
