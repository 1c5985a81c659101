/*
 * Loads a reward video through the mediation SDK's GMRewardAd and hands it back wrapped in a
 * GmRewardAd. show must be called first, because it only stores the activity that loading needs.
 * doLoad stores the callback and then either loads at once or waits for the SDK config callback.
 * The latest callback and the latest GMRewardAd live in fields, so each doLoad replaces what an
 * earlier load stored.
 */
package com.cmcm.ad.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import com.cmcm.ad.mediation.MediationAdConfig;
import com.cmcm.ad.reward.GmRewardAd;
import com.cmcm.ad.reward.callback.AdLoadCallback;

public class ExtendedAdSource extends BaseRewardVideoAdManager {
    private GMRewardAd rewardAd;
    private Activity activity;
    private AdLoadCallback callback;

    // 媒体 PlaceId
    private String mPlaceId;

    // ParameterId 用于请求广告
    private String mParameterId;

    public ExtendedAdSource(String placeId, String parameterId) {
        this.mPlaceId = placeId;
        this.mParameterId = parameterId;
    }

    /**
     * Displays nothing; it only records the activity for later loads. If it is not called before
     * loadReward, loadAd fails with 10017.
     */
    @Override
    public void show(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void doLoad(boolean cacheEnable, int orientation, AdLoadCallback callback) {
        // Stored in a field so that the deferred config path and the asynchronous SDK callbacks
        // can reach this load's callback.
        this.callback = callback;
        // An empty parameter id fails at once with 10009 and never reaches the SDK.
        if (TextUtils.isEmpty(mParameterId)) {
            callback.onLoadFail(10009,
                    "parameter id is empty in tian ma config");
            return;
        }

        // When the SDK config is not ready, the load is deferred until configLoad fires; both
        // paths request with the same parameter id.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(mParameterId);
        } else {
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    loadAd(mParameterId);
                }
            });
        }

    }

    /**
     * Each call builds a fresh GMRewardAd bound to the stored activity and overwrites the rewardAd
     * field. The slot is muted at volume 0, uses a SurfaceView and requests orientation 1.
     */
    private void loadAd(String adUnitId) {
        if (activity == null) {
            if (callback!=null)
                callback.onLoadFail(10017, "tt mt need context is Activity");
            return;
        }

        //拉取代码位id的广告数据
        rewardAd = new GMRewardAd(activity, adUnitId);

        GMAdSlotRewardVideo adSlotV = new GMAdSlotRewardVideo.Builder()
                .setMuted(true) //对所有渠道广告是否静音进行配置（作用于：穿山甲广告源）
                .setVolume(0f)  //设置广告播放器静音设置的默认值（作用于优量汇广告源）
                .setGMAdSlotGDTOption(MediationAdConfig.getGdtOption())   //开发者优量汇配置透传
                .setGMAdSlotBaiduOption(MediationAdConfig.getBaiduOption()) //开发者百度配置透传
                .setUseSurfaceView(true) //使用SurfaceView播放视频
                .setOrientation(1) //期望视频的播放方向
                .build();
        // A successful load wraps the place id, the parameter id and this GMRewardAd in a
        // GmRewardAd. The cache notice passes null, so onCached receivers must not use its
        // argument.
        rewardAd.loadAd(adSlotV, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                if (callback!=null)
                    callback.onLoadFail(loadAdError.code, loadAdError.message);
            }

            @Override
            public void onRewardVideoAdLoad() {
                if (callback!=null)
                    callback.onLoaded(new GmRewardAd(mPlaceId, mParameterId, rewardAd));
            }

            @Override
            public void onRewardVideoCached() {
                if (callback!=null)
                    callback.onCached(null);
            }

        });
    }


    @Override
    public byte getAdType() {
        return 6;
    }
}
