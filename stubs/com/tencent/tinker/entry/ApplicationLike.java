// Stand-in for Tinker's ApplicationLike (hot-patch framework, host part): the delegate that receives the
// Application's callbacks. Maven Central's newest Tinker lacks the TinkerApplication constructor the app
// calls, so this and TinkerApplication stand in for it; no patch loading.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

public abstract class ApplicationLike {

    private final Application application;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }

    public void onTerminate() {
    }
}
