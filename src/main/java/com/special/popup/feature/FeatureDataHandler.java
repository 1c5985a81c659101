package com.special.popup.feature;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.connector.interfaces.IPopupToolService;

/**
 * Runs one poll of the feature pop-up: when NotifyCardHelper's rules allow a card, the card of the
 * current queue type is shown through the pop-up tool and recorded as shown.
 */
public class FeatureDataHandler {

    public static void handle(Bundle extras) {
        // Order matters: the card is recorded as shown only after every check has passed and it
        // was actually shown.
        if (!NotifyCardHelper.shouldShowCard()) {
            return;
        }
        if (NotifyCardHelper.showCard() != 1) {
            return;
        }
        IPopupToolService popupToolService = (IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation();
        // With no pop-up tool service, nothing is shown and nothing is recorded.
        if (popupToolService == null) {
            return;
        }
        popupToolService.showPopupWithStyle(BaseApplication.getContext(), NotifyCardHelper.getCurrentCardType());
        NotifyCardHelper.onCardShown();
    }
}
