/*
 * Supplies the device and app values that InfocReporter puts into its common report fields. Only
 * some of them read the system: version code, serial and Android ID come from helper utilities,
 * the SDK level from Build.VERSION.SDK_INT, and brand and model from BuildInfo. The others return
 * fixed empty strings or zeros.
 */
package com.special.kinfoc;

import android.content.Context;
import android.os.Build;

import com.special.utils.BuildInfo;
import com.special.utils.DeviceUtils;
import com.special.utils.PackageUtil;

public class DeviceInfo {
    public static String getUuid(Context context) {
        return "";
    }

    public static int getVersionCode(Context context) {
        return PackageUtil.getAppVersionCode(context);
    }
    public static short getMcc() {
        return 0;
    }
    public static short getMnc() {
        return 0;
    }
    /**
     * This value is sent raw as "serial2" and as its MD5 hash under "cl".
     * InfocReporter.reportSerial updates both keys together.
     */
    public static String getSerialNumber(Context context) {
       return DeviceUtils.getDeviceId2(context);
    }
    public static String getXaid(Context context) {
        return DeviceUtils.getAndroidId(context);
    }
    public static byte getRootFlag() {
        return (byte) (0);
    }
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    public static String getBrand() {
        return BuildInfo.getBrand();
    }
    public static String getModel() {
        return BuildInfo.getModel();
    }

    /**
     * Returns one constant string rather than a per-install value, so every install reports the
     * same iid.
     */
    public static String getIid() {
        return "20220331164437";
    }

    public static String getRom() {
        return "";
    }

    public static String getRomVersion() {
        return "";
    }

    public static String getPluginVersions() {
        return "";
    }

    public static Long getBusinessConfig() {
        return 0L;
    }

    public static byte getUtcFlag() {
        return 0;
    }

    public static String getBuiltChannelId() {
        return "";
    }

    public static String getAdid() {
        return "";
    }

    public static byte getAbleUninstall() {
        return 0;
    }

    public static String getCpuType() {
        return "";
    }

    public static String getFingerprint() {
        return "";
    }
    public static String getSecurityPatch() {
        return "";
    }
    public static byte getVipFlag() {
        return  0;
    }

    public static byte getInstallFlag() {
        return 0;
    }
}
