// Stand-in for JPush's WakedResultReceiver (JiGuang push SDK): a broadcast telling that push woke
// the app calls onWake with its int "wake_type".
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKED = "cn.jpush.android.standin.WAKED";
    public static final String EXTRA_WAKE_TYPE = "wake_type";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_WAKED.equals(intent.getAction())) {
            onWake(intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
        }
    }

    public void onWake(int wakeType) {
    }
}
