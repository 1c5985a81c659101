package com.cmcm.ad.i.reward.callback;

import android.content.Context;

/**
 * 广告加载器
 */
public interface RewardAdLoader {

    /**
     * 根据位置信息加载广告内容
     */
    void load(Context context, int[] adPos, AdLoadCallback callback);

    /**
     * 获取广告类型
     */
    byte getAdType();

}
