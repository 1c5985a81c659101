/*
 * Wraps a TTNativeExpressAd express interstitial as a RewardAdBase. Display happens in two steps:
 * show stores the activity, marks the ad shown and asks the SDK to render; then the render-success
 * callback installed by setListener calls showInteractionExpressAd. setListener must therefore be
 * called before show, or a successful render displays nothing. Readiness expires
 * AdCacheConfig.BASE_CACHE_MILLIS after construction.
 */
package com.cmcm.ad.f.platform;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.special.utils.Logger;

public class TtExpressAd extends RewardAdBase {
    private TTNativeExpressAd ttAd;
    /**
     * Set by show and read in onRenderSuccess. While it is null, a render that show did not
     * request does not display anything.
     */
    private Activity activity;

    public TtExpressAd(String placementId,String sceneId, TTNativeExpressAd ad) {
        super(placementId,sceneId);
        this.ttAd = ad;
    }

    @Override
    public void setListener(final InterstitialShowListener listener) {
        Logger.d("TT setInteractionListener");
        if(ttAd != null) {
            ttAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdDismiss() {
                    if(listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onAdClicked(View view, int i) {
                    if(listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    if(listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if(listener != null) {
                        // A render failure is reported as a show error, with the SDK's code and
                        // message passed in that order.
                        listener.onShowError(i,s);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    Logger.d("TT onRenderSuccess  showActivity:" + activity + "  isInterstitialAdShowed():" + isShown() );
                    //渲染成功时，如果已请求展示且展示activity不为空则执行展示
                    if(isShown() && activity != null) {
                        ttAd.showInteractionExpressAd(activity);
                    }
                }
            });
        }
    }

    @Override
    public void show(Activity activity) {
        this.activity = activity;
        Logger.d("TT showInterstitialAd");
        markShown();
        //先渲染，渲染成功后再展示
        if(ttAd != null) {
            ttAd.render();
        }
    }

    @Override
    public int getInteractionType() {
        // Maps the SDK interaction type onto this module's codes: 2 becomes 3, 3 becomes 2, 4
        // becomes 1, and any other value becomes 5.
        int interactionType = ttAd.getInteractionType();
        switch (interactionType){
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            default:return 5;
        }
    }

    @Override
    public boolean isReady() {
        if(isShown()) {
            return false;
        }
        // Not ready once shown, or once AdCacheConfig.BASE_CACHE_MILLIS has passed since the
        // object was created.
        return (System.currentTimeMillis() - getLoadTime()) < AdCacheConfig.BASE_CACHE_MILLIS;
    }

    @Override
    public byte getSourceType() {
        return 3;
    }

    @Override
    public int getSourceId() {
        return 8009;
    }

    @Override
    public String getSdkPackage() {
        return "com.tt.ad";
    }

}
