/*
 * Opens the red packet rain screen when rain times remain, passing extra as the "from" value, then
 * reports closed right after navigating, so the manager stamps the shown time without waiting for
 * that screen.
 */
package com.special.answer.popup.strategy;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;

/**
 * 策略：红包雨
 */
public class RedPacketRainStrategy extends AbstractPopupStrategy implements PopupStrategy {
    private int popupType;

    @Override
    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean tryShow(Activity activity, int popupType, int extra) {
        this.popupType = popupType;

        if (!checkConditions()) {
            return false;
        }

        ARouter.getInstance().build("/answer/RedPacketRainActivity")
                .withInt("from", extra)
                .navigation();

        // Closed rather than finished, so the chain does not continue to the next strategy.
        if (this.callback != null) {
            this.callback.onPopupClosed();
        }

        return true;
    }

    private boolean checkConditions() {
        // Checked first, so no remaining times blocks even special popup types.
        if (AnswerPrefs.getInstance().getRedPacketRainTimes() <= 0) {
            return false;
        }

        if (isSpecialType(this.popupType)) {
            return true;
        }

        if (isThirdType(this.popupType)) {

        }

        return true;
    }
}
