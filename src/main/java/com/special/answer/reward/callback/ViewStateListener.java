package com.special.answer.reward.callback;

/**
 * 视图状态监听器
 * 
 * 用于监听视图的显示、隐藏和可见性变化事件
 */
public interface ViewStateListener {
    /**
     * 视图显示时调用
     */
    void onShow();
    
    /**
     * 视图可见性变化时调用
     * 
     * @param isVisible 当前是否可见
     */
    void onVisibilityChanged(boolean isVisible);
    
    /**
     * 视图隐藏时调用
     */
    void onHide();
}
