package com.special.popup.compat;

import com.special.utils.DeviceUtil;

/**
 * MIUI's night mode: MIUI 11 and later follow the system dark mode (first), older MIUI only has the
 * night mode of its own ROM setting (second). A MIUI below 11 in day mode is "first blocked": the
 * pop-up keeps its light colours there; a Meizu Flyme in day mode is "second blocked".
 */
public class RomNightChecker {

    public static boolean isFirstNightMode() {
        return DeviceUtil.isMiui() && MiuiVersionUtils.getMiuiVersion() >= 11 && RomBrandChecker.isNightModeOn();
    }

    public static boolean isSecondNightMode() {
        int version = MiuiVersionUtils.getMiuiVersion();
        // version > 0 leaves out -1, so a MIUI whose version cannot be read is in neither this nor
        // isFirstBlocked.
        return DeviceUtil.isMiui() && version > 0 && version < 11 && RomBrandChecker.isNightModeOn();
    }

    public static boolean isFirstBlocked() {
        int version = MiuiVersionUtils.getMiuiVersion();
        return DeviceUtil.isMiui() && version > 0 && version < 11 && !RomBrandChecker.isNightModeOn();
    }

    public static boolean isSecondBlocked() {
        return DeviceUtil.isMeizu() && !RomBrandChecker.isNightModeOn();
    }
}
