/*
 * Wraps a loaded mediation full-screen interstitial so the rest of the ad code can show it and
 * read its price and identity. setListener bridges SDK show events to the caller's
 * InterstitialShowListener and, for show, show failure, close and video error, also files a report
 * through AdSdk's reporter. show records the shown state so isReady then returns false. The eCPM
 * methods read the SDK's show-time eCPM info and fall back to 0 or an empty string when it is
 * absent.
 */
package com.cmcm.ad.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.cmcm.ad.AdManager;
import com.cmcm.ad.f.platform.RewardAdBase;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.core.AdSdk;
import com.special.utils.Logger;

public class MediationInterstitialFullAd extends RewardAdBase {
    /**
     * Shared with the FullAdLoader that created it; setListener, show and the eCPM getters check
     * it for null before use.
     */
    private final GMInterstitialFullAd gmAd;

    public MediationInterstitialFullAd(String placeId, String codeId, GMInterstitialFullAd gmAd) {
        super(placeId,codeId);
        this.gmAd = gmAd;
    }

    /**
     * With a null gmAd nothing is registered, so the listener never hears from this ad.
     */
    @Override
    public void setListener(@NonNull final InterstitialShowListener listener) {
        if (gmAd==null){
            return;
        }
        gmAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u5df2\u5c55\u793a\u6210\u529f");
                String adPackage = getSdkPackage();
                // A show is reported twice: to AdManager with the SDK package and ids, and to the
                // reporter with event code 1; a show failure uses code 2 in the same way.
                AdManager.getInstance().reportShow(adPackage, getPlacementId(), getSceneId(), getSourceId());
                AdSdk.getInstance().getReporter().report(getPlacementId(), (byte) 1, 0, MediationInterstitialFullAd.this);
                listener.onAdShow();

            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u5c55\u793a\u5931\u8d25 code\uff1a"+adError.code +" message:"+adError.message);
                String adPackage = getSdkPackage();
                AdManager.getInstance().reportShowFailed(adPackage, getPlacementId(), getSceneId(), getSourceId());
                AdSdk.getInstance().getReporter().report(getPlacementId(), (byte) 2, 0, MediationInterstitialFullAd.this);
                listener.onShowError(adError.code, adError.message);

            }

            @Override
            public void onInterstitialFullClick() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u70b9\u51fb");
                listener.onAdClick();
            }

            @Override
            public void onInterstitialFullClosed() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u5173\u95ed");
                // The close is reported with code 9 before the listener is told.
                AdSdk.getInstance().getReporter().report(getPlacementId(), (byte) 9, 0, MediationInterstitialFullAd.this);
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u64ad\u653e\u5b8c\u6210");
                listener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u89c6\u9891\u9519\u8bef");
                // A video error is reported with code 8 and detail 20000, and the listener
                // receives it as show error 10016.
                AdSdk.getInstance().getReporter().report(getPlacementId(), (byte) 8, 20000, MediationInterstitialFullAd.this);
                listener.onShowError(10016,"show interstitial fullscreen error");
            }

            @Override
            public void onSkippedVideo() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u70b9\u51fb\u8df3\u8fc7");
                listener.onVideoSkip();
            }

            @Override
            public void onAdOpened() {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u63d2\u5168\u5c4f\u6253\u5f00\u4e86");
                listener.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u9a8c\u8bc1\u5b8c\u6210 : "+rewardItem.rewardVerify());
                // The SDK's reward item is wrapped in RewardResult before it reaches the listener.
                listener.onReward(new RewardResult(rewardItem));
            }
        });
    }

    /**
     * markShown runs only when gmAd exists and showAd was called; from then on isReady returns
     * false and RewardVideoAdPlacement treats the slot as not loaded.
     */
    @Override
    public void show(Activity context) {
        Logger.debug("MT \u7a7f\u5c71\u7532\u805a\u5408 \u5c55\u793a\u63d2\u5168\u5c4f");
        if (gmAd!=null){
            gmAd.showAd(context);
            markShown();
        }

    }

    /**
     * A shown ad is never ready again, whatever the SDK reports.
     */
    @Override
    public boolean isReady() {
        if (isShown()){
            return false;
        }
        return gmAd.isReady();
    }

    @Override
    public void prepare(Activity activity) {

    }

    /**
     * Parses the pre-eCPM string as a float, divides it by 100 and truncates: "250" gives 2.5 and
     * then 2. Absent info, a negative value or a string that fails to parse gives 0.
     */
    @Override
    public int getEcpmValue() {
        if (gmAd!=null){
            GMAdEcpmInfo info=gmAd.getShowEcpm();
            if (info==null){
                return 0;
            }
            String ecpm=info.getPreEcpm();
            try {
                float ed=Float.parseFloat(ecpm);
                if (ed>=0){
                    return (int)(ed/100);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Empty string when there is no ad or no eCPM info yet; otherwise the SDK's value as given.
     */
    @Override
    public String getPreEcpm() {

        if (gmAd==null){
            return "";
        }
        GMAdEcpmInfo gmAdEcpmInfo =gmAd.getShowEcpm();
        if (gmAdEcpmInfo==null){
            return "";
        }
        return gmAdEcpmInfo.getPreEcpm();
    }

    /**
     * Falls back to an empty string in the same two cases as getPreEcpm.
     */
    @Override
    public String getNetworkPlacementId() {
        if (gmAd==null){
            return "";
        }
        GMAdEcpmInfo gmAdEcpmInfo = gmAd.getShowEcpm();
        if (gmAdEcpmInfo==null){
            return "";
        }
        return gmAdEcpmInfo.getAdNetworkRitId();
    }

    /**
     * Fixed identifiers for this ad type used in reporting; getSourceId is also passed to
     * AdManager's show reports above.
     */
    @Override
    public byte getSourceType() {
        return 6;
    }

    @Override
    public int getSourceId() {
        return 8009;
    }

    /**
     * Used as the package argument of AdManager's show and show-failure reports.
     */
    @Override
    public String getSdkPackage() {
        return "com.tt.ms.ad";
    }

    @Override
    public int getInteractionType() {
        return 0;
    }
}
