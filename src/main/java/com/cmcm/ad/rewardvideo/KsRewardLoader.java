/*
 * Loads a reward video through KsAdSDK's load manager, using a numeric scene id parsed from the
 * parameter id, and wraps the first returned ad in a KsRewardAd. doLoad runs on the base class's
 * pool thread, and the results arrive through the SDK listener. On success that listener reports
 * onLoaded and then onCached with the same ad object. Every failure path checks that the callback
 * is non-null before using it.
 */
package com.cmcm.ad.rewardvideo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.reward.KsRewardAd;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.special.utils.Logger;

import java.util.List;

public class KsRewardLoader extends BaseRewardVideoAdManager {

    // 媒体 PlaceId
    private String mPlaceId;

    // ParameterId 用于请求广告
    private String mParameterId;

    public KsRewardLoader(String clientId, String parameterId) {
        mPlaceId = clientId;
        mParameterId = parameterId;
    }

    @Override
    protected void doLoad(boolean cacheEnable, int orientation, final AdLoadCallback
            rewardVideoListener) {

        // An empty parameter id fails with 10009 before any parsing.
        if (TextUtils.isEmpty(mParameterId)) {
            if(rewardVideoListener !=null)
                rewardVideoListener.onLoadFail(10009,
                        "parameter id is empty in tian ma config");
            return;
        }

        // Stays 0 when parsing fails. For example, "abc" and "0" both end in the same 10009
        // failure that an empty id gives.
        long scene = 0;
        try {
            scene = Long.parseLong(mParameterId);
        } catch (Exception e) {
        }

        if (scene == 0) {
            if(rewardVideoListener !=null)
                rewardVideoListener.onLoadFail(10009,
                        "parameter id is empty in tian ma config");
            return;
        }

        //快手要求  竖屏 1，横屏 2
        final int screenOrientation = orientation == 2 ? 2 : 1;

        KsScene ksScene = new KsScene.Builder(scene)
                .screenOrientation(screenOrientation)
                .build();

        AdLogger.logDebug("RewardVideoAd", "KS  mPlaceId:"+mPlaceId+"  mParameterId"+mParameterId);
        KsAdSDK.getLoadManager().loadRewardVideoAd(ksScene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                Logger.d("KS 激励视频⼴告请求失败" + i + s);
                if (rewardVideoListener != null)
                    rewardVideoListener.onLoadFail(i, s);
            }

            @Override
            public void onRequestResult(int adNumber) {
                Logger.d("KS 激励视频⼴告请求填充 " + adNumber);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                Logger.d("KS 激励视频⼴告请求成功");
                // A null or empty list fails with 10001. When the callback is null, nothing is
                // reported, and the next check stops at the callback test before it reads the
                // list.
                if ((list == null || list.isEmpty()) && rewardVideoListener != null) {
                    rewardVideoListener.onLoadFail(10001, "IRewardVideoAd is null");
                    return;
                }
                // Only the first ad is used. An empty list is reported through onLoadFail.
                if (rewardVideoListener != null && list.size() > 0) {
                    // The landscape flag is derived from the mapped orientation, and the same
                    // wrapper is passed to onLoaded and then to onCached.
                    KsRewardAd ksRewardAd = new KsRewardAd(mPlaceId, mParameterId, list.get(0), screenOrientation == 2);
                    rewardVideoListener.onLoaded(ksRewardAd);
                    rewardVideoListener.onCached(ksRewardAd);
                }
            }

        });

    }

    @Override
    public byte getAdType() {
        return 7;
    }
}
