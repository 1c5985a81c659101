/*
 * Keeps one lazily created instance and, on the first call to either getter, resolves an
 * app-configuration service through the ARouter path "/app/cfg" and caches it in a field. The app
 * name is read from that service. The channel is read from DeviceIdUtils, although the same lookup
 * still runs first.
 */
package com.special.splash.cfg;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.common.device.DeviceIdUtils;
import com.special.connector.app.IAppCfgProvider;
import com.special.utils.LazyValue;

public class SplashCfgProvider {
    /**
     * The instance is built on the first get(), with create() delegating to createInstance().
     */
    private static final LazyValue<SplashCfgProvider> instanceHolder = new LazyValue<SplashCfgProvider>() {
        @Override
        protected SplashCfgProvider create() {
            return createInstance();
        }

        protected SplashCfgProvider createInstance() {
            return new SplashCfgProvider();
        }
    };
    IAppCfgProvider provider;

    public static SplashCfgProvider getInstance() {
        return instanceHolder.get();
    }

    public String getAppName(Context context) {
        if (provider == null) {
            provider = (IAppCfgProvider) ARouter.getInstance().build("/app/cfg").navigation();
        }
        return provider.getAppRealName(context);
    }

    public String getAppChannel(Context context) {
        if (provider == null) {
            provider = (IAppCfgProvider) ARouter.getInstance().build("/app/cfg").navigation();
        }
        return DeviceIdUtils.getChannel();
    }
}
