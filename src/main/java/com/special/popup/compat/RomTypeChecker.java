package com.special.popup.compat;

import android.os.Build;

import com.special.utils.DeviceUtil;

/**
 * Night mode on the other ROM types: vivo (first), Meizu Flyme (second), Samsung One UI (third).
 */
public class RomTypeChecker {

    public static boolean isFirstType() {
        return DeviceUtil.isVivo() && RomBrandChecker.isNightModeOn();
    }

    public static boolean isSecondType() {
        return DeviceUtil.isMeizu() && RomBrandChecker.isNightModeOn();
    }

    public static boolean isThirdType() {
        // The brand is compared ignoring case, so "Samsung" and "SAMSUNG" both match.
        return "samsung".equalsIgnoreCase(Build.BRAND) && RomBrandChecker.isNightModeOn();
    }
}
