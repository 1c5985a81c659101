package com.special.utils.compat;

import com.special.utils.DeviceUtil;

/**
 * Device quirks that turn off parts of the UI.
 */
public class CompatFlags {

    /**
     * Devices with a SmartBar draw their own bar, so the translucent status tint is skipped there.
     */
    public static boolean shouldSkipStatusBarTint() {
        return DeviceUtil.checkSmartBar();
    }
}
