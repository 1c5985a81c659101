/*
 * Opens the scratch card screen for any popup type, passing extra as "from" with request code 801,
 * and reports closed right after navigation.
 */
package com.special.answer.popup.strategy;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;

/**
 * 策略：刮刮卡
 */
public class ScratchCardStrategy extends AbstractPopupStrategy implements PopupStrategy {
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

        ARouter.getInstance().build("/card/scratch_card")
                .withInt("from", extra)
                .navigation(activity, 801);

        // Closed rather than finished, so the manager stamps the time and stops the chain here.
        if (this.callback != null) {
            this.callback.onPopupClosed();
        }

        return true;
    }

    private boolean checkConditions() {
        // Every path returns true, so these checks never block.
        if (isSpecialType(this.popupType)) {
            return true;
        }

        if (isThirdType(this.popupType)) {

        }

        return true;
    }
}
