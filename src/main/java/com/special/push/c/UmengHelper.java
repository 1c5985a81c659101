/*
 * Starts the Umeng analytics SDK in two stages across launches. initUmeng reads a persisted flag
 * and, while the flag is unset, runs only preInitUmeng. initUmengApp sets that flag after a full
 * init, so every later initUmeng call goes straight to full init. Both stages read the app key
 * from the manifest meta-data entry UMMENG_APP_KEY and pass the device channel.
 */
package com.special.push.c;

import com.special.base.application.BaseApplication;
import com.special.common.device.DeviceIdUtils;
import com.special.push.a.PushUserConfig;
import com.special.utils.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengHelper {
    /**
     * 已正式初始化过则直接正式初始化友盟，否则只做预初始化
     */
    public static void initUmeng() {
        Logger.debug("umeng", "UappHelper   initUmeng ");
        if (PushUserConfig.getInstance().isUmengInitialized()) {
            initUmengApp();
        } else {
            preInitUmeng();
        }
    }

    /**
     * 正式初始化友盟，并记录已初始化
     */
    public static void initUmengApp() {
        // The SDK's own isInit field turns repeated calls in one process into no-ops, and the
        // persisted flag is written only after a full init.
        if (!UMConfigure.isInit) {
            Logger.debug("umeng", "UappHelper   initUApp ");
            String appkey = DeviceIdUtils.getMetaData(BaseApplication.getContext(), "UMMENG_APP_KEY");
            UMConfigure.init(BaseApplication.getContext(), appkey,
                    "" + DeviceIdUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
            // 使用自动页面统计模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            PushUserConfig.getInstance().setUmengInitialized(true);
        }
    }

    /**
     * 预初始化友盟
     */
    public static void preInitUmeng() {
        String appkey = DeviceIdUtils.getMetaData(BaseApplication.getContext(), "UMMENG_APP_KEY");
        UMConfigure.preInit(BaseApplication.getContext(), appkey, DeviceIdUtils.getChannel());
    }
}
