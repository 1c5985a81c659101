package com.cmcm.ad.i.reward.callback;

/**
 * Playback and lifecycle callbacks for one ad, set on AdContent through setStateListener.
 */
public interface AdStateListener {

    /**
     * 进度更新
     */
    void onProgress(int position, int duration);

    /**
     * 播放时间更新
     *
     * @param currentPlayTime 当前播放时间
     * @param totalPlayTime   总播放时间
     */
    void onTimeUpdate(long currentPlayTime, long totalPlayTime);

    /**
     * 广告关闭事件
     */
    void onAdClose();

    /**
     * 广告播放
     */
    void onAdShow();

    /**
     * 广告被点击
     */
    void onAdClick();

    /**
     * 开始播放
     */
    void onVideoStart();

    /**
     * 播放结束
     */
    void onVideoComplete();

    /**
     * 跳过视频广告
     */
    void onVideoSkip();

}
