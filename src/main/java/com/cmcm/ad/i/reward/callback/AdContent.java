/*
 * Contract for one loaded ad item: its view, readiness and playback progress, mute control, state
 * and view listeners, its placement id, and the release of its resources.
 */
package com.cmcm.ad.i.reward.callback;

import android.view.View;

public interface AdContent {

    /**
     * 释放广告内容
     */
    void release();

    /**
     * 获取广告内容
     *
     * @return 广告内容
     */
    View getAdView();

    /**
     * Sdk实例是否可用
     */
    boolean isReady();

    /**
     * 获取进度
     */
    int getProgress();

    /**
     * 设置状态监听器
     */
    void setStateListener(AdStateListener listener);

    /**
     * 设置是否静音
     */
    void setMuted(boolean isMute);

    /**
     * 设置View视图回调
     */
    void setViewListener(AdViewListener listener);

    /**
     * 获取当前广告id
     */
    public String getPlaceId();

}
