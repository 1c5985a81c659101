/*
 * Decides whether the user is still inside the new-user window. The cloud switch must be on, the
 * configured hour count must be positive, and the install time must be either unrecorded or less
 * than that many hours ago.
 */
package com.cmcm.ad.newuser;

import com.special.common.base.AppPrefs;
import com.special.utils.Logger;

/**
 * 新用户广告检查
 */
public class NewUserAdChecker {
    /**
     * 距安装时间是否仍在云端配置的小时数内
     */
    public static boolean isNewUserPosidUsable() {
        if (!NewUserConfig.isNewerSwitchEnabled()) {
            String tag = "NewUserAd";
            Logger.info(tag, "isUseNewPosid  cloud close false");
            return false;
        }
        int hour = NewUserConfig.getNewerHours();
        if (hour <= 0) {
            String tag = "NewUserAd";
            Logger.verbose(tag, "isUseNewPosid  cloud hour =" + hour + "  false");
            return false;
        }
        long time = AppPrefs.getInstance().getNewUserInstallTime();
        if (time == 0) {// 未记录时间时视为新用户
            return true;
        }

        long curtime = System.currentTimeMillis();

        // The hours are converted to milliseconds in int arithmetic; for example, 24 hours gives
        // 86,400,000 ms. Reaching that elapsed time exactly already ends the window.
        if ((curtime - time) >= hour * 60 * 60 * 1000) {// 大于等于指定小时的话 false
            String tag = "NewUserAd";
            Logger.info(tag, "isUseNewPosid  >= " + hour + " false");
            return false;
        }
        return true;
    }
}
