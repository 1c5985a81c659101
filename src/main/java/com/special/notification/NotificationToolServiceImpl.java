/*
 * Adapts the INotificationToolService calls to PermanentNotificationManager and
 * PermanentToolChecker. bindService has to run before a notification is shown if it should use the
 * foreground path. Without a bound service, posting falls back to a plain notify.
 */
package com.special.notification;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.base.service.PermanentService;
import com.special.connector.interfaces.INotificationToolService;
import com.special.notification.ongoing.PermanentNotificationManager;
import com.special.notification.ongoing.PermanentToolChecker;

/**
 * ARouter resolves INotificationToolService to this class through this path.
 */
@Route(path = "/notification/INotificationToolService")
public class NotificationToolServiceImpl implements INotificationToolService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void showNotification() {
        PermanentNotificationManager.getInstance().start();
    }

    @Override
    public void cancelNotification() {
    }

    @Override
    public void handleNotificationData(Bundle bundle) {
        PermanentNotificationManager.getInstance().handleIntent(bundle);
    }

    @Override
    public void bindService(Service service) {
        // The cast throws ClassCastException unless the bound service is a PermanentService.
        PermanentNotificationManager.getInstance().setService((PermanentService) service);
    }

    @Override
    public boolean isNotificationEnabled() {
        // Evaluating the checker can also rewrite the stored switch.
        return PermanentToolChecker.shouldShow();
    }

    @Override
    public void clearNotifications() {
        // Calls show(), which rebuilds and reposts the notification. It is gated by FeatureSwitch
        // but not by PermanentToolChecker.
        PermanentNotificationManager.getInstance().show();
    }
}
