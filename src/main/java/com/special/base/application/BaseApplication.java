/*
 * Process-wide static holders for the Application, its Context, the Tinker ApplicationLike, and
 * the launch time and code, plus a broadcast hand-off for deferred init.
 * registerInitAfterPrivatePolicyReceiver listens for a package-local broadcast.
 * initAfterPrivatePolicy sends that broadcast, and the receiver then calls initAfterPrivatePolicy
 * on the ApplicationLike. Both methods rely on setContext having run first, and the receiver's
 * cast needs the ApplicationLike to implement AppInitCallback.
 */
package com.special.base.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.special.connector.app.AppInitCallback;
import com.tencent.tinker.entry.ApplicationLike;

@Keep
public class BaseApplication extends Application {

    /**
     * Stays 0 until setLaunchTime is called.
     */
    protected static Long mLaunchTime = 0l;

    protected static boolean mLaunchCode;

    private static ApplicationLike mApplicationLike;
    @SuppressLint("StaticFieldLeak")
    protected static Application mApplication;
    @SuppressLint("StaticFieldLeak")
    protected static Context mContext;

    private static final String ACTION_INIT = "initAfterPrivatePolicy";

    /**
     * Returns the Tinker {@link ApplicationLike} which represents the application.
     */
    public static ApplicationLike getApplicationLike() {
        return mApplicationLike;
    }

    /**
     * Sets the Tinker {@link ApplicationLike} which represents the application.
     */
    public static void setApplicationLike(ApplicationLike applicationLike) {
        mApplicationLike = applicationLike;
    }

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Long getLaunchTime() {
        return mLaunchTime;
    }

    public static void setLaunchTime(Long launchTime) {
        BaseApplication.mLaunchTime = launchTime;
    }

    public static boolean getLaunchCode() {
        return mLaunchCode;
    }

    public static void setLaunchCode(boolean launchCode) {
        mLaunchCode = launchCode;
    }

    public static void registerInitAfterPrivatePolicyReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If no ApplicationLike is set yet, the broadcast is ignored.
                if (mApplicationLike != null) {
                    ((AppInitCallback) mApplicationLike).initAfterPrivatePolicy();
                }
            }
        };
        // The receiver is not exported, so only this app can trigger it. Each call registers
        // another receiver and none is unregistered, so registering twice runs the init twice per
        // broadcast.
        ContextCompat.registerReceiver(getContext(), receiver, new IntentFilter(ACTION_INIT),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void initAfterPrivatePolicy() {
        Intent intent = new Intent(ACTION_INIT);
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
