package com.special.feature;

import com.cleanmaster.lite_cn.R;
import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;

/**
 * OEM (preinstalled) builds and the devices that need the permission guide.
 */
public class OemChecker {

    /**
     * Whether this is an OEM preinstall build (bool resource common_oem_build).
     */
    public static boolean isOemBuild() {
        // Fixed per build through the resource, not by the device or cloud.
        return BaseApplication.getContext().getResources().getBoolean(R.bool.common_oem_build);
    }

    /**
     * ROMs that hold back background start and notifications until the user allows them.
     */
    public static boolean isTargetDevice() {
        // Any one of the four brands is enough; the ROM version is not checked.
        return DeviceUtil.isMiui() || DeviceUtil.isOppo() || DeviceUtil.isVivo() || DeviceUtil.isHuawei();
    }
}
