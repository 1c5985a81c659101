/*
 * Provides one shared checker that gates the ad install popup. The popup is enabled when the cloud
 * check in AppInstallHelper passes. Installs stay enabled until the stored install-reward count
 * goes above the configured maximum. The instance is created through a holder class, so it is
 * built on first access.
 */
package com.special.popup.adinstall;

import com.special.popup.AdApkPreferences;
import com.special.popup.AdInstallConfig;
import com.special.utils.Logger;

public class AdInstallChecker extends InstallOpenManager {

    public static AdInstallChecker logApkList() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean isPopupEnabled() {
        return AppInstallHelper.checkCloud();
    }

    @Override
    public boolean isInstallEnabled() {
        int maxNum = AdInstallConfig.getInstallRewardNumber();
        int num = AdApkPreferences.getInstance().getInstallRewardCount();
        // The check is strictly greater-than, so a count equal to the maximum still passes: with
        // num=3 and maxNum=3 it returns true, and with num=4 it returns false.
        if (num > maxNum) {
            Logger.info("mtest", "checkInstallNumDaily fail 超过当日最大安装奖励次数 num=" + num + " maxNum=" + maxNum);
            return false;
        }
        return true;
    }

    private static class InstanceHolder {
        private static AdInstallChecker INSTANCE = new AdInstallChecker();
    }
}
