/*
 * Drives display of a wrapped rewarded video. bind takes the TTRewardVideoAd out of a
 * RewardVideoAdWrapper and forwards its interaction events to a RewardAdShowListener, and show
 * then plays it on an activity. Until bind has stored an ad, show is a no-op and getPriority
 * returns 0.
 */
package com.cmcm.ad.third_ad.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.AdManager;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;

public class RewardVideoPresenter implements AdManager {
    private TTRewardVideoAd rewardVideoAd;
    private RewardVideoAdWrapper wrapper;



    @Override
    public synchronized void bind(RewardAdShowListener listener, RewardVideoAd ad) {
        // Precondition: ad is a RewardVideoAdWrapper, or an earlier bind stored one; otherwise
        // wrapper keeps its old value and is dereferenced on the next statement.
        if(ad instanceof RewardVideoAdWrapper) {
            wrapper = (RewardVideoAdWrapper) ad;
        }

        rewardVideoAd = wrapper.getAd();
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                if(listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if(listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose() {
                if(listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if(listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onVideoError() {
                if(listener != null) {
                    // Video errors carry the fixed code 10008 and a fixed message, whatever the
                    // SDK reports.
                    listener.onError(10008, "video file download failure");
                }
            }

            // 几个奖励相关的参数
            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // Only the first three verify arguments are forwarded, and the last two are
                // dropped.
                if(listener != null) {
                    listener.onReward(b, i, s);
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    @Override
    public void bind(AdEventListener listener, RewardVideoAd ad) {

    }

    @Override
    public void show(Activity activity) {
        if (rewardVideoAd == null) {
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public int getPriority() {
        if (rewardVideoAd == null) {
            return 0;
        }
        // The ad's interaction type is returned as the priority.
        return rewardVideoAd.getInteractionType();
    }
}
