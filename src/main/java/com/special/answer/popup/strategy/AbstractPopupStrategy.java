/*
 * Gives strategies a shared callback field and common checks for install age, a per-type interval
 * stored in preferences, and popup type tests.
 */
package com.special.answer.popup.strategy;

import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.callback.PopupCallback;
import com.special.common.base.AppPrefs;

/**
 * 边界拦截基类
 */
public class AbstractPopupStrategy {
    protected PopupCallback callback;

    /**
     * 默认边界检查：看新用户保护时长
     */
    protected boolean isCoolDownPassed() {
        long installTime = AppPrefs.getInstance().getNewUserInstallTime();
        // Passes once the time since install exceeds the configured value, taken as seconds.
        return (System.currentTimeMillis() - installTime) > (AnswerCloudConfig.getRandomCaskCashNum() * 1000);
    }

    /**
     * 默认边界检查：看时间间隔
     */
    protected boolean tryAcquireInterval(int typeId, int interval) {
        long lastTime = AnswerPrefs.getInstance().getTaskTouchLastTime(typeId);
        long currentTime = System.currentTimeMillis();

        // Passing also records now as the type's last time, so each successful check starts the
        // next interval; interval is in milliseconds.
        if ((currentTime - lastTime) > interval) {
            AnswerPrefs.getInstance().setTaskTouchLastTime(typeId, currentTime);
            return true;
        }
        return false;
    }

    /**
     * 是否是特殊场景/渠道
     */
    protected boolean isSpecialType(int popupType) {
        // Types 99 and 98 let strategies skip most of their checks.
        return popupType == 99 || popupType == 98;
    }

    /**
     * 是否是场景类型3
     */
    protected boolean isThirdType(int popupType) {
        return popupType == 3;
    }
}
