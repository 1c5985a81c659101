/*
 * Handles JPush wake callbacks. It logs the wake type, then posts a JpushStartServiceReport
 * carrying that type to the background executor, so the callback returns without waiting for the
 * send.
 */
package com.special.push.jpush;

import cn.jpush.android.service.WakedResultReceiver;

import com.special.concurrent.background.BackgroundExecutor;
import com.special.push.jpush.a.JpushStartServiceReport;
import com.special.utils.DebugLog;

/**
 * JPush唤醒回调，在后台上报唤醒类型
 */
public class JpushWakedResultReceiver extends WakedResultReceiver {

    @Override
    public void onWake(final int wakeType) {
        super.onWake(wakeType);

        DebugLog.logDebug("JpushWakedResultReceiver", "JPush Alive Receiver==============" + wakeType);

        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The cast keeps only the low 8 bits, so a wake type above 127 arrives as a
                // different byte value.
                new JpushStartServiceReport().setWakeType((byte) wakeType).send();
            }
        });
    }

}
