/*
 * Reads the new-user switch and window length from the "cm_newuser_waterfall" cloud group;
 * NewUserAdChecker combines them with the install time.
 */
package com.cmcm.ad.newuser;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

public class NewUserConfig {

    /**
     * 新用户开关，默认为 false
     */
    public static boolean isNewerSwitchEnabled() {
        return CloudConfig.getBooleanValue(1, "cm_newuser_waterfall", "newer_switch", false);
    }

    /**
     * 新用户时长（小时），默认24
     */
    public static int getNewerHours() {
        return CloudConfig.getIntValue(1, "cm_newuser_waterfall", "newer_time", 24);
    }
}
