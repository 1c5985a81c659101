/*
 * Shows ads on an activity and binds download or show listeners to a given ad, with a priority for
 * ranking.
 */
package com.cmcm.ad.reward.callback;

import android.app.Activity;

public interface AdManager {

    int getPriority();

    void show(Activity activity);

    void bind(AdEventListener listener, RewardVideoAd ad);

    void bind(RewardAdShowListener listener,RewardVideoAd ad);
}
