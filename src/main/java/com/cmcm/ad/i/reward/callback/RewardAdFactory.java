package com.cmcm.ad.i.reward.callback;

import android.content.Context;

/**
 * 激励广告加载外观类
 */
public interface RewardAdFactory {

    /**
     * 加载广告数据
     */
    AdContent createAd(Context context, int[] size, AdLoadCallback callback);

    /**
     * 预加载广告数据
     */
    void preload(Context context, int[] size);

}
