/*
 * Persists the integer switch that PermanentToolChecker reads, under one key, through BasePrefs'
 * getInt2 and putInt2; a value never written reads as -1. The single instance lives in a nested
 * holder that class initialization creates on the first getInstance call.
 */
package com.special.notification;

import com.special.common.base.BasePrefs;

public class NotificationToolSettings extends BasePrefs {
    private static final String KEY_NOTIFICATION_TOOL_SWITCH = "notification_tool_switch";

    private NotificationToolSettings() {}

    public static NotificationToolSettings getInstance() {
        return SingletonHolder.instance;
    }

    public int getToolSwitch() {
        return getInt2(KEY_NOTIFICATION_TOOL_SWITCH, -1);
    }

    public void setToolSwitch(int switchValue) {
        putInt2(KEY_NOTIFICATION_TOOL_SWITCH, switchValue);
    }

    private static class SingletonHolder {
        private final static NotificationToolSettings instance = new NotificationToolSettings();
    }
}
