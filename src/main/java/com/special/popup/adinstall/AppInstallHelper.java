package com.special.popup.adinstall;

import android.os.Bundle;

import com.cmcm.ad.constant.AdInstallConstants;
import com.special.popup.AdInstallConfig;
import com.special.popup.feature.AdApkOpenService;

/**
 * Hands a downloaded ad APK to AdApkOpenService, which runs the install prompts of AdInstallChecker.
 */
public class AppInstallHelper {

    /**
     * The install prompts follow the cloud switch of the video-ad conversion pop-up.
     */
    public static boolean checkCloud() {
        return AdInstallConfig.isVideoAdCvrPopupEnabled();
    }

    /**
     * Both values go in as given, null included; AdApkOpenService hands the whole bundle to
     * AdInstallChecker.
     */
    public static void startInstall(String apkPath, String adPlatform) {
        Bundle bundle = new Bundle();
        bundle.putString(AdInstallConstants.KEY_APK_PATH, apkPath);
        bundle.putString(AdInstallConstants.KEY_AD_PLATFORM, adPlatform);
        AdApkOpenService.startInstallTask(bundle);
    }
}
