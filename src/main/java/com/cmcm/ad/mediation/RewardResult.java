/*
 * Holds the SDK reward item that MediationInterstitialFullAd passes to a listener's onReward.
 */
package com.cmcm.ad.mediation;

import com.bytedance.msdk.api.reward.RewardItem;

public class RewardResult {
    private final RewardItem rewardItem;
    public RewardResult(RewardItem item){
        this.rewardItem=item;
    }
}
