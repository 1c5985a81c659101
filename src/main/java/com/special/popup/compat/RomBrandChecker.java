package com.special.popup.compat;

import android.app.UiModeManager;
import android.content.Context;

import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;

/**
 * Night mode as the brand's own ROM reports it: the first brand is Huawei (EMUI), the second OPPO
 * (ColorOS); both keep the user's dark-mode choice in the UiModeManager.
 */
public class RomBrandChecker {

    public static boolean isFirstBrand() {
        return DeviceUtil.isHuawei() && isNightModeOn();
    }

    public static boolean isSecondBrand() {
        return DeviceUtil.isOppo() && isNightModeOn();
    }

    static boolean isNightModeOn() {
        Context context = BaseApplication.getContext();
        // Without a context, night mode counts as off.
        if (context == null) {
            return false;
        }
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // Only MODE_NIGHT_YES counts; auto, custom and no all count as off.
        return manager != null && manager.getNightMode() == UiModeManager.MODE_NIGHT_YES;
    }
}
