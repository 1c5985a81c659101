/*
 * A single ad source, identified by a byte ad type, that loads reward videos and can be handed an
 * activity.
 */
package com.cmcm.ad.reward.callback;

import android.app.Activity;

/**
 * 描述：激励视频源
 *
 */
public interface RewardVideoSource {

    byte getAdType();

    void show(Activity activity);

    /**
     * 加载激励视频广告
     */
    void loadReward(boolean parentEnable, int ctrValue, AdLoadCallback callback);
}
