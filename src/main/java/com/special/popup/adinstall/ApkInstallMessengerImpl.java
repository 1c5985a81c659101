/*
 * Registers, under an ARouter path, the messenger that other modules use to report an ad APK
 * install or open. Each notification is logged and passed to AppInstallHelper.startInstall with
 * the app path and platform. init does nothing.
 */
package com.special.popup.adinstall;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.interfaces.IAdApkInstallOrOpenMessenger;
import com.special.utils.Logger;

@Route(path = "/popup/IAdApkInstallOrOpenMessenger")
public class ApkInstallMessengerImpl implements IAdApkInstallOrOpenMessenger {
    @Override
    public void init(Context context) {
    }

    @Override
    public void notifyInstallOrOpen(String appPath, String platform) {
        Logger.debug("mtest", "  AdApkInstallOrOpenMessengerImpl sendMsg appPath=" + appPath + " platform=" + platform);
        AppInstallHelper.startInstall(appPath, platform);
    }
}
