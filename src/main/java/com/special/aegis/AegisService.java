package com.special.aegis;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Keep-alive started at launch through "/aegis/service": the router creates this class as a
 * provider and its init starts it as a sticky service, which the system restarts after a kill.
 */
@Route(path = "/aegis/service")
public class AegisService extends Service implements IProvider {

    @Override
    public void init(Context context) {
        try {
            context.startService(new Intent(context, AegisService.class));
        } catch (Exception e) {
            // Background start limits may refuse the start; the app runs on without it.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after a kill; the redelivered
        // intent is then null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only, and binding returns no binder.
        return null;
    }
}
