/*
 * Supplies a device identifier from the anti-fraud SDK in every process. The UI process creates
 * the SDK and reads the ID from it directly. Every other process binds to AntiFraudService and
 * reads the ID over Binder through an IDeviceId stub. A single lazily created instance holds the
 * current process name and the bound stub. In a non-UI process, init must run before getDeviceId,
 * and because binding completes asynchronously, getDeviceId returns an empty string until the
 * connection is up.
 */
package com.special.antifraud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.special.base.application.BaseApplication;
import com.special.base.process.AppProcessInfo;
import com.special.common.base.AppPrefs;
import com.special.utils.DeviceUtil;
import com.special.utils.ProcessUtils;
import com.special.utils.Logger;

public class AntiFraudManager {

    public final String TAG = "ShuMeiAntiFraud";

    private String processName;
    private String processInfo;

    private AntiFraudManager() {
        // Computed once, when the singleton is first built, so it names the process in which
        // getInstance was first called. BaseApplication's context must already be set by then.
        this.processName = ProcessUtils.getCurrentProcessName(BaseApplication.getContext());
        processInfo = "  process= " + processName;
    }

    public static AntiFraudManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set and cleared by the service connection callbacks below. It is null until
     * onServiceConnected runs and becomes null again after a disconnect.
     */
    private IDeviceId serviceStub;


    private void bindService(Context context) {
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // asInterface hands back the stub itself when the service lives in this process,
                // and otherwise a proxy that marshals each call.
                serviceStub = IDeviceId.DeviceIdStub.asInterface(iBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                serviceStub = null;
            }
        };
        // BIND_AUTO_CREATE starts AntiFraudService if it is not already running. The connection
        // object is not kept anywhere else.
        context.bindService(new Intent(context, AntiFraudService.class), conn, Context.BIND_AUTO_CREATE);
    }


    /**
     * Returns early, in this order, when the stored activation-success flag is set, when context
     * is null, or when neither DeviceUtil check passes. Only after all three checks does it create
     * the SDK (UI process) or bind to the service (any other process). Each call in a non-UI
     * process binds again.
     */
    public void init(Context context) {
        if(AppPrefs.getInstance().isOcpaActiveSuccess()) {
            Logger.debug(TAG, "isOcpaActiveSuccess init return");
            return;
        }

        if (context == null) {
            Logger.debug(TAG, "initAntiFraud fail context == null");
            return;
        }

        if (!(DeviceUtil.isKingWifi() || DeviceUtil.isKingWifiVariant())) {
            Logger.info(TAG, "initAntiFraud fail not isKingWifi---");
            return;
        }

        Logger.info(TAG, "initAntiFraud " + processInfo);

        // getDeviceId relies on this same UI/non-UI split, so the SDK is read only in the process
        // that created it.
        if (AppProcessInfo.isUIProcess()) {
            String packageName = context.getPackageName();
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
            // The app ID is the package name of whatever context was passed in.
            option.setAppId(packageName);
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjIwMTA2MTAwODEzWhcNNDIwMTAxMTAwODEzWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCh+V4ErRbAKdMGzxLBhzL3kPfineiG08RpStbvjDtrS4+8ZW5njiKi2CJsmus/RQjiXEichReuTBbhzKPO3fWYhToRoJkxq5yaqij6lWnT1upLllqA222ot0dgQYyOMdTzHdNpWGp5QOuO8xn4UsnChg1jZj0caOKsr/45UyTRGzbkIaBrepfY4j2EFW8FyDOhxG+oJg088hFQz6XRofnhnuioR3URNBGUD4rPH+ZbleENMtdhhdNPrrg9ooX9/4+1J8EdOIZjFed7KwFHgEvhC/QyXB1GfB9k2RPWpudcn6IygitKco4pMeZz0B7QaYgEbepBRo6dVjDhAw3fvMmfAgMBAAGjUDBOMB0GA1UdDgQWBBRKzgvZoIx0gSRgmwWani+j4tj2XjAfBgNVHSMEGDAWgBRKzgvZoIx0gSRgmwWani+j4tj2XjAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQA7X+AASaxUhe2NIc+pwAFgiuWOvrQSA38szFAud0LhDr4QuwEaU5tmQS8bbbCVptWSb/RWJ295WkefUSHydPNkYxZ9RF5pTzoVQVfZOncDoAexRzRhz6KDztSRLxXWKbLEfPxWFR7maFlzNvwB23GuUAeppKAh9U9uQNekUuv8nwZMNgmBIFVIub5f3T/Hy4q9ihuVsIHsBjh8AhWcMPhrEfKSk3CglAk38ctImc0qL90UpLLFtipX8hng5IG+GWBvMpxa7KbaPIcw+6raS9RGYS3RQK6PkuMoSYEEdSMgsRTbuARCW8QhTk4y+wxquoJJbiFRGG4uHHpW58rbBf8f");

            SmAntiFraud.create(context, option);

            Logger.info(TAG, "ShuMeiAntiFraud create process= " + processName + "  RuntimeCheck.isUIProcess()= " + AppProcessInfo.isUIProcess());

        } else {
            bindService(context);
        }
    }


    public String getDeviceId() {
        String deviceId = "";
        if (AppProcessInfo.isUIProcess()) {
            deviceId = SmAntiFraud.getDeviceId();
        } else {
            // Copied to a local first so that a disconnect nulling the field between the check and
            // the call cannot throw a NullPointerException.
            IDeviceId stub = serviceStub;
            if (stub != null) {
                try {
                    // If the remote call throws RemoteException, deviceId stays empty.
                    deviceId = stub.getDeviceId();
                } catch (RemoteException e) {
                }
            }
        }

        //过滤掉以D开头的deviceId
        if (!TextUtils.isEmpty(deviceId) && deviceId.substring(0, 1).equalsIgnoreCase("D")) {
            // IDs whose first character is D or d are dropped. For example, "Dx12" and "dx12" both
            // become "", while "Ax12" passes unchanged. The isEmpty test runs first, so
            // substring(0, 1) is never applied to an empty string.
            deviceId = "";
        }

        Logger.info(TAG, "ShuMeiAntiFraud getDeviceId "+  " process= " + processName + "  deviceId=" + deviceId);
        return deviceId;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE the first time getInstance touches this class, once
     * per process, and class initialisation makes that thread-safe.
     */
    private static class SingletonHolder {
        private static AntiFraudManager INSTANCE = new AntiFraudManager();
    }

}
