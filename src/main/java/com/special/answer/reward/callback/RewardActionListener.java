package com.special.answer.reward.callback;

/**
 * 奖励操作监听器
 */
public interface RewardActionListener {
    /**
     * 确认
     */
    void onConfirm();
    
    /**
     * 关闭
     */
    void onDismiss();
}
