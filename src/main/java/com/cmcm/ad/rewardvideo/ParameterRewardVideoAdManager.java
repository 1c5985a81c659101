/*
 * Loads a reward video for one place through the TtAdFactory feed ad, using the parameter id as
 * the load key. Each loaded ad is wrapped in a TtRewardAd that carries the place id, parameter id
 * and count, and load failures pass straight through to the caller.
 */
package com.cmcm.ad.rewardvideo;

import android.text.TextUtils;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.reward.TtRewardAd;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.third_ad.toutiao.TtAdFactory;

public class ParameterRewardVideoAdManager extends BaseRewardVideoAdManager {
    private String placeId;
    private String parameterId;

    public ParameterRewardVideoAdManager(String placeId, String parameterId) {
        this.placeId = placeId;
        this.parameterId = parameterId;
    }

    @Override
    protected void doLoad(final boolean preLoad, final int cnt, final AdLoadCallback callback) {
        // TextUtils.isEmpty is true for both null and "", so either case fails at once with code
        // 10009 and no request is made.
        if (TextUtils.isEmpty(parameterId)) {
            callback.onLoadFail(10009, "parameter id is empty in tian ma config");
        } else {
            AdLogger.logDebug("RewardVideoAd", "TT " + " mPlaceId:" + placeId +
                    "  mParameterId" +
                    parameterId);
            TtAdFactory.createFeedAd().loadReward(false, cnt, parameterId, new AdLoadCallback() {
                @Override
                public void onLoaded(RewardVideoAd ad) {
                    if (callback != null) {
                        // The caller receives the wrapper rather than the raw ad, so the place id,
                        // parameter id and count travel with it.
                        TtRewardAd rewardAd = new TtRewardAd(placeId, parameterId, cnt, ad);
                        callback.onLoaded(rewardAd);
                    }
                }

                @Override
                public void onLoadFail(int errorCode, String error) {
                    callback.onLoadFail(errorCode, error);
                }

                @Override
                public void onCached(RewardVideoAd ad) {
                    if (callback != null) {
                        // The cached event is forwarded with a null ad, so callers must not rely
                        // on the argument of onCached from this manager.
                        callback.onCached(null);
                    }
                }
            });
        }
    }

    @Override
    public byte getAdType() {
        return 3;
    }
}
