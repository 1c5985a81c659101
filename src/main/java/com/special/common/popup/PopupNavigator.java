/*
 * Routes a popup click to a screen through ARouter, then for popup types 2 and 3 updates the popup
 * service; type 2 also cancels the notification whose id is actionId.
 */
package com.special.common.popup;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.connector.interfaces.IPopupToolService;

public class PopupNavigator {

    /**
     * 弹窗点击处理路由
     */
    public static void handleAction(int action, int popupType, int actionId) {
        // Tells the target screen the source: 102 for types 2 and 3, 101 otherwise. Example: type
        // 3 with action 13 opens the splash screen with comefrom 102.
        int comeFrom = 101;
        if (popupType == 2 || popupType == 3) {
            comeFrom = 102;
        }

        switch (action) {
            case 9: {
                ARouter.getInstance().build("/batterypower/HundredCashActivity")
                        .withInt("comefrom", comeFrom)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
            break;
            case 13: {
                ARouter.getInstance().build("/splash/SplashActivity")
                        .withInt("comefrom", comeFrom)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
            break;
            // Unknown actions open nothing but still reach the popup-service step below.
            default:
                break;
        }

        // 类型为 2 或 3 时更新弹窗服务状态, 类型 2 还需取消通知
        if (popupType == 2 || popupType == 3) {
            IPopupToolService popupService = (IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation();
            if (popupType == 2) {
                NotificationManager notificationManager = (NotificationManager)
                        BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(actionId);
                // The service lookup may return null, so each use is guarded; the notification is
                // cancelled either way.
                if (popupService != null) {
                    popupService.setPopupEnabled(true);
                }
            }
            if (null != popupService) {
                popupService.dismissPopup();
                // The size argument is 1 for type 2 and 2 for type 3.
                popupService.setPopupSize(actionId, popupType == 2 ? 1 : 2);
            }
        }
    }
}
