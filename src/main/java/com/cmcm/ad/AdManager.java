/*
 * Entry point of the ad layer. One shared instance serves native ad requests and rendering through
 * its own provider. Static getters hand out the reward video, interstitial, full-screen and native
 * managers. The report methods turn show, click and failure events into rows sent through the SDK
 * reporter. Native requests go to NativeAdManager, while reward preloading and readiness checks go
 * to RewardVideoManager.
 */
package com.cmcm.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cmcm.ad.adhandlelogic.listener.AdCreateListener;
import com.cmcm.ad.core.AdReporter;
import com.cmcm.ad.core.AdSdk;
import com.cmcm.ad.f.api.PlacementLoader;
import com.cmcm.ad.fullscreen.api.FullScreenAdManagerApi;
import com.cmcm.ad.i.fullscreen.FullScreenAdManager;
import com.cmcm.ad.i.reward.RewardVideoManager;
import com.cmcm.ad.interfaces.AbstractAdProvider;
import com.cmcm.ad.interfaces.AdInfo;
import com.cmcm.ad.interfaces.AdProvider;
import com.cmcm.ad.interstitial.InterstitialAdManager;
import com.cmcm.ad.mediation.NativeAdManager;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardVideoAdManager;
import com.cmcm.ad.ui.view.widget.AdView;
import com.cmcm.ad.ui.view.widget.AdViewConfig;
import com.special.base.application.BaseApplication;

/**
 * The app's entry to the ad layer: the managers of each ad type, and the show/click reports.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    /**
     * The native (self-rendered) ads: GroMore native ads of the placement's mt source, shown as
     * their title.
     */
    private final AdProvider nativeProvider = new AbstractAdProvider() {
        @Override
        public Context getContext() {
            return BaseApplication.getContext();
        }

        @Override
        public AdInfo createAd(String placeId, AdCreateListener listener, boolean updateCache) {
            return NativeAdManager.getInstance().requestAd(placeId, listener);
        }

        @Override
        public AdView createAdView(Context context, final AdInfo ad, AdViewConfig config, View contentView) {
            // The view starts empty and gets the title only when render is called, so a caller
            // must call render to see any text.
            final TextView view = new TextView(context);
            return new AdView() {
                @Override
                public View getView() {
                    return view;
                }

                @Override
                public void render() {
                    view.setText(ad.getTitle());
                }
            };
        }
    };

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdInfo requestAd(String placeId, AdCreateListener listener, boolean updateCache) {
        return nativeProvider.createAd(placeId, listener, updateCache);
    }

    public AdView renderView(Context context, AdInfo ad, AdViewConfig config, View contentView) {
        return nativeProvider.createAdView(context, ad, config, contentView);
    }

    public static RewardVideoAdManager getRewardVideoAdManager() {
        return RewardVideoManager.getInstance();
    }

    /**
     * This is a different manager from getRewardVideoAdManager: it is the mediation reward manager
     * typed as a PlacementLoader, while that method returns RewardVideoManager.
     */
    public static PlacementLoader getRewardAdManagerApi() {
        return com.cmcm.ad.mediation.RewardVideoAdManager.getInstance();
    }

    public static PlacementLoader getInterstitialAdManager() {
        return InterstitialAdManager.getInstance();
    }

    public static FullScreenAdManagerApi getInterstitialLoader() {
        return FullScreenAdManager.getInstance();
    }

    public static NativeAdManager getNativeAdManager() {
        return NativeAdManager.getInstance();
    }

    public static AdReporter getReporter() {
        return AdSdk.getReporter();
    }

    public void preloadAd(Activity activity, String placeId, int requestType, AdLoadCallback callback) {
        // Loads through the reward video manager, so preloading here applies to reward video
        // placements.
        getRewardVideoAdManager().loadCached(activity, placeId, requestType, callback);
    }

    public boolean isAdReady(String placeId, boolean requestNew) {
        return getRewardVideoAdManager().checkAvailable(placeId, requestNew);
    }

    public void reportAdShow(byte platformCode, String slotId, String tag, int sdkId) {
        // The byte platform code becomes its decimal text as the source, so (byte) 4 gives "4". A
        // show uses action 1 and a click action 2, the same codes as the package-name variants.
        report(1, String.valueOf(platformCode), slotId, tag, sdkId);
    }

    public void reportAdClick(byte platformCode, String slotId, String tag, int sdkId) {
        report(2, String.valueOf(platformCode), slotId, tag, sdkId);
    }

    public void reportShow(String adPackage, String placeId, String codeId, int sourceId) {
        report(1, adPackage, placeId, codeId, sourceId);
    }

    public void reportClick(String adPackage, String placeId, String codeId, int sourceId) {
        report(2, adPackage, placeId, codeId, sourceId);
    }

    public void reportShowFailed(String adPackage, String placeId, String codeId, int sourceId) {
        // Action 3 marks a failed show.
        report(3, adPackage, placeId, codeId, sourceId);
    }

    /**
     * A request of the placement's ads, e.g. the splash screen asking for its ad.
     */
    public void reportRequest(String placeId, int code, int count, Object ad) {
        // Unlike the other reports, this goes to the reporter's action table as action 1 with
        // source 0, not to cm_cn_ad_show.
        AdSdk.getReporter().report(placeId, (byte) 1, code, ad);
    }

    private void report(int action, String source, String placeId, String codeId, int sourceId) {
        // Builds a query-style row. For example, action 1, source "gdt", place "p1", code "c1" and
        // source id 2 give action=1&source=gdt&posid=p1&codeid=c1&sourceid=2, sent with realtime
        // false.
        AdSdk.getReporter().send("cm_cn_ad_show", "action=" + action + "&source=" + source + "&posid=" + placeId
                + "&codeid=" + codeId + "&sourceid=" + sourceId, false);
    }
}
