/*
 * Decides whether popups should use a dark theme by checking signals in order. ROM-specific night
 * checks force dark, ROM block checks force light, and on newer systems the system uiMode night
 * bits decide. When none of these decide, a ThemeDetector probe of the application context does;
 * getPopupColor reuses the first block check to pick a background value.
 */
package com.special.popup.feature;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.special.base.application.BaseApplication;
import com.special.popup.compat.MiuiVersionUtils;
import com.special.popup.compat.RomBrandChecker;
import com.special.popup.compat.RomNightChecker;
import com.special.popup.compat.RomTypeChecker;

public class DarkModeChecker {
    public static boolean isDarkMode() {
        if (isNightModeByRom()) {
            return true;
        }

        if (isRomBlocked()) {
            return false;
        }

        // 适配miui深色模式
        if (MiuiVersionUtils.getMiuiVersion() >= 11
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The night bits can also be UI_MODE_NIGHT_UNDEFINED, and only then does this branch
            // fall through to the ThemeDetector.
            final int mask = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (mask == Configuration.UI_MODE_NIGHT_YES) {
                return true;
            } else if (mask == Configuration.UI_MODE_NIGHT_NO) {
                return false;
            }
        }

        return isNightModeByContext();
    }

    private static boolean isNightModeByContext() {
        ThemeDetector themeDetector = new ThemeDetector();
        return themeDetector.detect(BaseApplication.getContext());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static boolean isNightModeByRom() {
        return RomBrandChecker.isFirstBrand()
                || RomBrandChecker.isSecondBrand()
                || RomTypeChecker.isFirstType()
                || RomTypeChecker.isThirdType()
                || RomTypeChecker.isSecondType()
                || RomNightChecker.isFirstNightMode()
                || RomNightChecker.isSecondNightMode();
    }

    public static boolean isRomBlocked() {
        return RomNightChecker.isFirstBlocked()
                || RomNightChecker.isSecondBlocked();
    }

    /**
     * 颜色适配miui黑夜模式
     */
    public static int getPopupColor(boolean isPopupNightMode) {
        // The light case yields the fixed ARGB literal, while the other branch yields the
        // framework resource id android.R.color.transparent rather than an ARGB value.
        return !isPopupNightMode && RomNightChecker.isFirstBlocked() ? 0xFFF4F5F5 : android.R.color.transparent;
    }
}
