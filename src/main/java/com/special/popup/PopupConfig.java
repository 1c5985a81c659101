/*
 * Cloud-configurable settings for notification toasts, timed polling and the fixed popup, read
 * through the inherited CloudConfig getters with a default for each key. The toast limit defaults
 * to 7 per day, and the toast, used and polling intervals default to 60, 90 and 10. The fixed
 * popup's texts fall back to string resources.
 */
package com.special.popup;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.base.application.BaseApplication;

public class PopupConfig extends CloudConfig {

    public static boolean isToastEnabled() {
        return getBooleanValue(1, "notification_toast", "toast_switch", true);
    }

    public static int getToastMaxPerDay() {
        return getIntValue(1, "notification_toast", "show_max_aday", 7);
    }

    public static int getToastInterval() {
        return getIntValue(1, "notification_toast", "show_interval", 60);
    }

    public static int getToastUsedInterval() {
        return getIntValue(1, "notification_toast", "show_used_interval", 90);
    }

    public static int getTimedPollingInterval() {
        return getIntValue(1, "cm_dtw_outfun", "timed_polling", 10);
    }

    public static boolean isFixedPopEnabled() {
        return getBooleanValue(9, "cm_dtw_fixedpop", "switch", true);
    }

    public static String getFixedPopText() {
        // The default string is loaded from resources on every call, so the application context
        // must already be set.
        return getStringValue(9, "cm_dtw_fixedpop", "text", BaseApplication.getContext().getResources().getString(R.string.popup_fixed_text));
    }

    public static String getFixedPopBtnText() {
        return getStringValue(9, "cm_dtw_fixedpop", "btn_text", BaseApplication.getContext().getResources().getString(R.string.popup_fixed_btn_text));
    }
}
