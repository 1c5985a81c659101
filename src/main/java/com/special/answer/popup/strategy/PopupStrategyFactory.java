/*
 * Maps a task type id to a new strategy instance, returning null for ids other than 1 to 6. Each
 * call creates a new instance, so per-strategy state such as the stored popup type is never shared
 * between calls.
 */
package com.special.answer.popup.strategy;

import com.special.answer.popup.callback.PopupStrategy;

/**
 * 策略工厂：按任务类型创建任务
 */
public class PopupStrategyFactory {
    public static PopupStrategy create(int type) {
        switch (type) {
            case 1: //红包雨
                return new RedPacketRainStrategy();
            case 3: //普通红包
                return new RedPacketStrategy();
            case 4: //抢红包
                return new RandomRedPacketStrategy();
            case 5: //全屏插屏1-全屏视频广告
                return new NewUserVideoStrategy();
            case 6: //pv奖励广告
                return new RewardVideoStrategy();
            case 2: //刮刮卡
                return new ScratchCardStrategy();
            default:
                return null;
        }
    }
}
