package com.cmcm.ad.constant;

/**
 * Keys of the bundle that carries a downloaded ad APK to the install prompt.
 */
public class AdInstallConstants {
    /**
     * Sender and receiver of the bundle must use these same strings.
     */
    public static final String KEY_APK_PATH = "key_apk_path";
    public static final String KEY_AD_PLATFORM = "key_ad_platform";
}
