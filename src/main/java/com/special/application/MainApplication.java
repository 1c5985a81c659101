/*
 * Application shell that hands startup to Tinker. The constructor names MainEntry and the Tinker
 * loader class as strings, and the application lifecycle is forwarded to MainEntry.
 */
package com.special.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MainApplication extends TinkerApplication {

    public MainApplication() {
        super(15,
                "com.special.application.MainEntry",
                "com.tencent.tinker.loader.TinkerLoader",
                false, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


}
