// Stand-in for JPush's JPushMessageReceiver (JiGuang push SDK): turns the stand-in's registration
// broadcast into an onRegister call.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only registration is dispatched; JPush's receiver also delivers messages and
        // notifications.
        if (JPushInterface.ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        }
    }

    public void onRegister(Context context, String registrationId) {
    }
}
