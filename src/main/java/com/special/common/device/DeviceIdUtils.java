package com.special.common.device;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.cleanmaster.lite_cn.R;
import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.utils.DeviceUtils;

import java.util.UUID;

/**
 * The ids this install reports with: channel, product, OAID, session, and the device's own ids.
 */
public class DeviceIdUtils {

    /**
     * Generated once, when the class loads.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    /**
     * The channel this build was published through (string resource common_channel_id).
     */
    public static String getChannel() {
        return BaseApplication.getContext().getString(R.string.common_channel_id);
    }

    /**
     * The channel as a number; 0 when it is not numeric.
     */
    public static int getChannelNumber() {
        try {
            // Surrounding spaces are trimmed. Example: " 2001 " gives 2001, "abc" gives 0.
            return Integer.parseInt(getChannel().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getProductId() {
        return BaseApplication.getContext().getString(R.string.common_product_id);
    }

    /**
     * The OAID fetched by OaidManager, or "" before it is known.
     */
    public static String getOaid() {
        return AppPrefs.getInstance().getOaid();
    }

    /**
     * Client id: the device's Android id.
     */
    public static String getCid() {
        return DeviceUtils.getAndroidId(BaseApplication.getContext());
    }

    /**
     * The equipment id (IMEI/MEID) when the phone-state permission allows it, else "".
     */
    public static String getCmei() {
        return DeviceUtils.getDeviceId2(BaseApplication.getContext());
    }

    /**
     * One id per process start.
     */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * Returns "" when the key or the meta-data block is missing, or when the package lookup fails.
     * Non-string values come back as their text; an integer 123 becomes "123".
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) BaseApplication.getContext().getSystemService(Context.POWER_SERVICE);
        // False when the power service is unavailable.
        return pm != null && pm.isInteractive();
    }

    public static boolean isLocked() {
        KeyguardManager km = (KeyguardManager) BaseApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing. False when the service is unavailable.
        return km != null && km.isKeyguardLocked();
    }
}
