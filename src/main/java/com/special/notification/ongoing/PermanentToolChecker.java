/*
 * Decides whether the permanent notification may show, from the stored switch and a remote config
 * flag. As a side effect it can rewrite the stored switch.
 */
package com.special.notification.ongoing;

import com.special.system.SystemUtils;
import com.special.notification.NotificationConfig;
import com.special.notification.NotificationToolSettings;

public class PermanentToolChecker {
    public static boolean shouldShow() {
        int switchValue = NotificationToolSettings.getInstance().getToolSwitch();
        // remote config value
        boolean sectionValue = NotificationConfig.getBooleanValue(15, "permanent_tool_notification_section", "key_permanent_tool_notification_switch", true);

        // Stored 2 and 3 follow the remote flag: 3 when it is true, 2 when false. 0 and 1 are
        // fixed choices this method never rewrites.
        if (switchValue == 2 || switchValue == 3) {
            switchValue = sectionValue ? 3 : 2;
        }

        switch (switchValue) {
            case 0:
                return false;

            case 1:
                return true;

            case 2:
                // A 2 becomes a stored 3, and showing is allowed, once
                // SystemUtils.isSystemAvailable() returns true.
                if (SystemUtils.isSystemAvailable()) {
                    NotificationToolSettings.getInstance().setToolSwitch(3);
                    return true;
                }
                return false;

            case 3:
                return true;

            default:
                // Unset (-1) or any unknown value stores 3 or 2 from the flag and returns the
                // flag, e.g. -1 with the flag true stores 3 and returns true.
                if (sectionValue) {
                    switchValue = 3;
                } else {
                    switchValue = 2;
                }
                NotificationToolSettings.getInstance().setToolSwitch(switchValue);
                return sectionValue;
        }
    }
}
