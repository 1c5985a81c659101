package com.cmcm.ad.reward.callback;

/**
 * onReward and onExpose default to no-ops, so subclasses only have to implement the abstract show,
 * error, click, close and complete callbacks.
 */
public abstract class RewardAdShowListener {

    /**
     * 广告展示
     */
    public abstract void onShow();

    /**
     * 广告展示错误
     */
    public abstract void onError(int code, String msg);

    /**
     * 广告激励回调
     *
     * @param success    是否成功
     * @param rewardType 激励类型
     * @param rewardMsg  激励消息提示
     */
    public void onReward(boolean success, int rewardType, String rewardMsg){
        
    }

    /**
     * 点击广告回调
     */
    public abstract void onClick();


    /**
     * 广告曝光
     */
    public  void onExpose(){

    }

    /**
     * 广告关闭
     */
    public abstract void onClose();


    /**
     * 广告完成回调
     */
    public abstract void onComplete();

    /**
     * 跳过视频
     */
    public void onSkip() {
    }

    /**
     * 开始播放
     */
    public void onVideoStart() {
    }

}
