/*
 * Receives JPush registration callbacks and stores the device's registration id in AppPrefs.
 */
package com.special.push.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.JPushMessageReceiver;

import com.special.common.base.AppPrefs;
import com.special.utils.DebugLog;

public class JpushCustomMessageReceiver extends JPushMessageReceiver {

    /**
     * 极光推送注册成功后返回registrationId回调该方法
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        // The stored id is read back from JPushInterface rather than taken from the registrationId
        // argument, and it is read again for the log line.
        AppPrefs.getInstance().setJpushRegid(JPushInterface.getRegistrationID(context));
        DebugLog.logDebug("JpushCustomMessageReceiver", "onRegister(), JPushInterface.getRegistrationID(context)="
                + JPushInterface.getRegistrationID(context));
    }
}
