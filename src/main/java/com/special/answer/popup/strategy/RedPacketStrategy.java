/*
 * Opens the ordinary red packet screen for any popup type, passing extra as "from", and reports
 * closed right after navigation.
 */
package com.special.answer.popup.strategy;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;

/**
 * 策略：普通红包
 */
public class RedPacketStrategy extends AbstractPopupStrategy implements PopupStrategy {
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

        // Started with request code 802 so the calling activity can tell this result apart.
        ARouter.getInstance().build("/cash/redpacket")
                .withInt("from", extra)
                .navigation(activity, 802);

        if (this.callback != null) {
            this.callback.onPopupClosed();
        }

        return true;
    }

    private boolean checkConditions() {
        // Every path returns true, so tryShow always navigates.
        if (isSpecialType(this.popupType)) {
            return true;
        }

        if (isThirdType(this.popupType)) {

        }

        return true;
    }
}
