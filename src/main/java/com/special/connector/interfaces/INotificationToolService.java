/*
 * ARouter IProvider contract for notification handling. It takes extras as a Bundle, binds a
 * Service, reports whether notifications are enabled, and can show, cancel or clear them.
 */
package com.special.connector.interfaces;

import android.app.Service;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface INotificationToolService extends IProvider {

    void handleNotificationData(Bundle extras);

    boolean isNotificationEnabled();

    void bindService(Service ntfService);

    void showNotification();

    void cancelNotification();

    void clearNotifications();
}
