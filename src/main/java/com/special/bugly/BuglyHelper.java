package com.special.bugly;

import android.content.Context;

import com.special.base.application.BaseApplication;
import com.special.common.device.DeviceIdUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.entry.ApplicationLike;

/**
 * Sets up Bugly: the Tinker hook before anything else, crash reporting with the channel and
 * version, then the upgrade module. The app id comes from the manifest meta-data "BUGLY_APPID".
 */
public class BuglyHelper {

    public static void installTinker(ApplicationLike applicationLike) {
        Beta.installTinker(applicationLike);
    }

    /**
     * Crashes are reported from the UI process only.
     */
    public static void init(Context context, boolean isUIProcess, String channel, String versionName, String versionCode) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        strategy.setAppVersion(versionName + "." + versionCode);
        strategy.setUploadProcess(isUIProcess);
        // false turns off debug mode. A missing BUGLY_APPID arrives as "".
        CrashReport.initCrashReport(context, DeviceIdUtils.getMetaData(context, "BUGLY_APPID"), false, strategy);
    }

    public static void initUpgrade() {
        // false turns off debug mode.
        Beta.init(BaseApplication.getContext(), false);
    }
}
