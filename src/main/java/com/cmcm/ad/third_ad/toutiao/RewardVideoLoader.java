/*
 * Loads a rewarded video for a slot and reports through a reward AdLoadCallback. loadReward first
 * checks that TTInitializer has finished and that TtAdLoader has a manager. It then builds an
 * AdSlot with the requested orientation and starts the load. A loaded ad is wrapped in
 * RewardVideoAdWrapper and passed to onLoaded, while errors go to onLoadFail.
 */
package com.cmcm.ad.third_ad.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.ExtendedRewardLoader;
import com.special.base.application.BaseApplication;

public class RewardVideoLoader implements ExtendedRewardLoader {
    /**
     * Recreated on every loadReward call, replacing the previous instance.
     */
    private TTAdNative adNative;

    /**
     * Fixed at 2 and never reassigned.
     */
    private int orientationCode = 2;
    public RewardVideoLoader() {

    }
    @Override
    public void loadReward(boolean fullScreen, int direction, String slotId, AdLoadCallback adLoadCallback) {
        // If the aggregation SDK is not ready or no manager exists, the call reports a load
        // failure through the callback and returns.
        TTAdManager ttAdManager = TTInitializer.getInstance().isInitialized() ? TtAdLoader.getAdManager() : null;
        if(ttAdManager == null) {
            if(adLoadCallback != null) {
                adLoadCallback.onLoadFail(10001, "TTAdManager is not available");
            }
            return;
        }
        // Direction 2 yields orientation 2, and any other value, such as 0 or 1, yields 1.
        int orientation = direction == orientationCode ? 2 : 1;
        // Apart from the slot id and orientation the request is fixed: express size 500 by 500 and
        // image size 1080 by 1920, whatever the screen.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(500F,500F)
                .setImageAcceptedSize(1080,1920)
                .setOrientation(orientation)
                .build();

        adNative = ttAdManager.createAdNative(BaseApplication.getContext());
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if(adLoadCallback != null) {
                    adLoadCallback.onLoadFail(code, msg);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                if(adLoadCallback != null) {
                    adLoadCallback.onCached(null);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is reported with the same 10001 code used when the manager is
                // unavailable.
                if(ttRewardVideoAd == null) {
                    adLoadCallback.onLoadFail(10001, "IRewardVideoAd is null");
                    return;
                }
                if(adLoadCallback != null) {
                    RewardVideoAdWrapper
                            wrapper = new RewardVideoAdWrapper(ttRewardVideoAd);
                    adLoadCallback.onLoaded(wrapper);
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });

    }
}
