/*
 * Wraps a GMInterstitialAd from the bytedance mediation SDK as a RewardAdBase, so the aggregation
 * loader can show it and read its eCPM. setListener adapts the SDK's interstitial callbacks onto
 * one InterstitialShowListener. It must run before show, because show only calls showAd. After
 * show, the shared shown flag makes isReady report false, so callers that check readiness will not
 * show it again.
 */
package com.cmcm.ad.f.platform;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.special.utils.Logger;

public class MediationInterstitialAd extends RewardAdBase {
    /**
     * May be null. Every method that uses it checks for that and falls back to a no-op, an empty
     * string or 0.
     */
    private GMInterstitialAd gmAd;

    public MediationInterstitialAd(String placementId, String sceneId, GMInterstitialAd ad) {
        super(placementId, sceneId);
        this.gmAd = ad;
    }

    @Override
    public void setListener(final InterstitialShowListener listener) {
        Logger.d("TT setInteractionListener");
        if (gmAd != null) {
            // Replaces any listener set earlier on the SDK ad. Each SDK callback is forwarded
            // one-to-one, and show failures pass the SDK code and message through.
            gmAd.setAdInterstitialListener(new GMInterstitialAdListener() {
                @Override
                public void onInterstitialShow() {
                    Logger.d("MT 穿山甲聚合 插屏已展示成功");
                    listener.onAdShow();
                }

                @Override
                public void onInterstitialShowFail(AdError adError) {
                    Logger.d("MT 穿山甲聚合 插屏展示失败 code：" + adError.code + " message:" + adError.message);
                    listener.onShowError(adError.code,adError.message);
                }

                @Override
                public void onInterstitialAdClick() {
                    Logger.d("MT 穿山甲聚合 插屏点击");
                    listener.onAdClick();
                }

                @Override
                public void onInterstitialClosed() {
                    Logger.d("MT 穿山甲聚合 插屏关闭");
                    listener.onAdClose();
                }

                @Override
                public void onAdOpened() {
                    listener.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    listener.onAdLeftApplication();
                }
            });
        }
    }

    @Override
    public void show(Activity activity) {
        Logger.d("MT 穿山甲聚合 展示插屏");
        // The ad is marked before the SDK call, so isReady reports false from here on, even when
        // gmAd is null.
        markShown();
        if (gmAd != null) {
            gmAd.showAd(activity);
            markShown();
        }
    }

    @Override
    public boolean isReady() {
        if (isShown()) {
            return false;
        }
        // Ready only while not yet shown and while the SDK itself reports ready. Unlike the other
        // wrappers, no local expiry time applies here.
        return gmAd != null && gmAd.isReady();
    }

    @Override
    public byte getSourceType() {
        return 6;
    }

    @Override
    public int getSourceId() {
        return 8009;
    }

    @Override
    public String getSdkPackage() {
        return "com.tt.ms.ad";
    }

    @Override
    public int getEcpmValue() {

        // Parses the SDK's pre-show eCPM text and divides it by 100, truncating the result: "1550"
        // gives 15.5, which is returned as 15. A negative value or text that does not parse as a
        // float gives 0.
        if (gmAd != null) {
            String preEcpm = gmAd.getPreEcpm();
            try {
                float ecpm = Float.parseFloat(preEcpm);
                if (ecpm >= 0) {
                    return (int) (ecpm / 100);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public String getPreEcpm() {
        if (gmAd == null) {
            return "";
        }
        return gmAd.getPreEcpm();
    }

    @Override
    public String getNetworkPlacementId() {
        if (gmAd == null) {
            return "";
        }
        // The network-level ad unit id reported by the SDK, or an empty string when there is no
        // SDK ad.
        return gmAd.getAdNetworkRitId();
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

}
