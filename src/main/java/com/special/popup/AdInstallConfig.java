/*
 * Reads the install-open and video-ad popup settings from CloudConfig. Each call passes a section
 * and a key, and the last argument is the default: both switches off, five for the click install
 * time, three for each reward number and 1 for the reward level.
 */
package com.special.popup;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

public class AdInstallConfig {
    public static boolean isInstallOpenEnabled(){
        return CloudConfig.getBooleanValue(1,"cm_install_open_new","switch",false);
    }

    public static int getClickInstallTime(){
        return  CloudConfig.getIntValue(1,"cm_install_open_new","click_install_time",5);
    }

    public static boolean isVideoAdCvrPopupEnabled(){
        return CloudConfig.getBooleanValue(1,"cm_videoad_cvr_popup","popup_switch",false);
    }

    public static int getInstallRewardNumber(){
        return CloudConfig.getIntValue(1,"cm_videoad_cvr_popup","install_reward_number",3);
    }

    public static int getOpenRewardNumber(){
        return CloudConfig.getIntValue(1,"cm_videoad_cvr_popup","open_reward_number",3);
    }

    public static int getRewardLevel(){
        return CloudConfig.getIntValue(1,"cm_videoad_cvr_popup","reward_level",1);
    }
}
