/*
 * Bound service whose binder answers getDeviceId by calling AntiFraudManager in the process that
 * hosts the service.
 */
package com.special.antifraud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AntiFraudService extends Service {

    /**
     * Static, so every binding in this process receives the same binder object.
     */
    private static IDeviceId.DeviceIdStub deviceIdBinder = new IDeviceId.DeviceIdStub() {
        @Override
        public String getDeviceId() {
            return AntiFraudManager.getInstance().getDeviceId();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return deviceIdBinder;
    }
}
