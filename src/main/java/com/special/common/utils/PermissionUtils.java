package com.special.common.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.special.base.application.BaseApplication;

/**
 * The phone-state permission the consent screen asks for.
 */
public class PermissionUtils {

    /**
     * From Android 10 the phone-state permission no longer gives device ids, so the consent screen
     * asks for consent to personal information instead of requesting permissions.
     */
    public static boolean isPersonalInfoMode() {
        // Q is API 29, Android 10.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isGranted() {
        return ContextCompat.checkSelfPermission(BaseApplication.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permission still has to be requested: the permission mode applies and it is not granted.
     */
    public static boolean isRequired() {
        // On Android 10 and later this is always false, even when the permission is not granted.
        return !isPersonalInfoMode() && !isGranted();
    }
}
