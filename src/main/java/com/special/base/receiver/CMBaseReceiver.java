package com.special.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.special.concurrent.background.BackgroundExecutor;

/**
 * onPrepare runs on the thread that delivers the broadcast, then onReceiveAsync runs later through
 * BackgroundExecutor; both default to doing nothing.
 */
public abstract class CMBaseReceiver extends BroadcastReceiver {

    private static final String TAG = "CMBaseReceiver";
    private static int delayMillis = 500;

    @Override
    public final void onReceive(Context context, Intent intent) {
        onPrepare(context, intent);
        BackgroundExecutor.post(new Runnable() {

            @Override
            public void run() {

                onReceiveAsync(context, intent);

            }
        });
    }

    public void onPrepare(Context context, Intent intent) {

    }

    public void onReceiveAsync(Context context, Intent intent) {

    }
}
