/*
 * Loads one full-screen interstitial through the mediation SDK for a placement and reports the
 * result through an AdCallback. The constructor resolves the position id from the placement's ad
 * config. load stores the callback, creates the SDK ad and starts the request with this object as
 * the SDK listener. Success is reported when the SDK signals the ad is cached, wrapped in a
 * MediationInterstitialFullAd, and failures pass on the SDK's code and message.
 */
package com.cmcm.ad.mediation;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.cmcm.ad.mediation.MediationAdConfig;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.cmcm.ad.f.api.AdCallback;

import java.util.List;

public class FullAdLoader implements GMInterstitialFullAdLoadCallback {

    private GMAdSlotInterstitialFull slot;
    private GMInterstitialFullAd gmAd;
    private AdCallback callback;
    private String placeId;
    private String codeId;
    /**
     * codeId is fixed at construction, so config changes made later do not reach this loader.
     */
    public FullAdLoader( String placeId) {
        this.placeId = placeId;
        codeId=findCodeId(placeId);
    }

    /**
     * Replaces any earlier callback, so a second load on the same object reports only to the
     * newest listener; an empty code id fails at once with 500 and an empty message.
     */
    public void load(Activity activity, @NonNull AdCallback listener){
        this.callback=listener;
        if (TextUtils.isEmpty(codeId)){
            callback.onError(500,"");
            return;
        }
        gmAd=new GMInterstitialFullAd(activity,codeId);
        gmAd.loadAd(buildSlot(),this);
    }

    /**
     * load skip,use onInterstitialFullCached
     */
    @Override
    public void onInterstitialFullAdLoad() {
    }

    @Override
    public void onInterstitialFullLoadFail(@NonNull AdError adError) {
        if (callback!=null){
            callback.onError(adError.code,adError.message);
        }
    }

    /**
     * Success is reported here rather than in onInterstitialFullAdLoad; the wrapper shares gmAd,
     * so this same SDK object is the one shown later.
     */
    @Override
    public void onInterstitialFullCached() {
        if (callback!=null){
            MediationInterstitialFullAd ad=new MediationInterstitialFullAd(placeId,codeId,gmAd);
            callback.onLoad(ad);
        }
    }

    /**
     * Built once and reused by later loads on this object: portrait, volume 0, image size 600 by
     * 600, with platform options taken from MediationAdConfig.
     */
    private GMAdSlotInterstitialFull buildSlot(){
        if (slot==null){
            slot = new GMAdSlotInterstitialFull.Builder()
                    .setGMAdSlotBaiduOption(MediationAdConfig.getBaiduOption())
                    .setGMAdSlotGDTOption(MediationAdConfig.getGdtOption())
                    .setImageAdSize(600,600)
                    .setVolume(0.0f)
                    .setOrientation(Configuration.ORIENTATION_PORTRAIT)
                    .build();
        }

        return slot;
    }

    /**
     * Returns the position id of the first usable entry whose platform equals "mt" ignoring case;
     * unlike InterstitialLoader's prefix match, a longer platform value does not match. Returns an
     * empty string when no entry qualifies, which load treats as a failure.
     */
    private String findCodeId(String id){
        List<AdConfigItem> adConfigItemList = AdConfigManager.getInstance().getConfigs(id);
        if (adConfigItemList != null) {
            for (AdConfigItem item : adConfigItemList) {
                if (item == null
                        || TextUtils.isEmpty(item.getPlatform())
                        || TextUtils.isEmpty(item.posId)
                        || item.weight <= 0) {
                    continue;
                }
                if ("mt".equalsIgnoreCase(item.getPlatform())) {
                    return item.posId;
                }
            }
        }
        return "";
    }


}
