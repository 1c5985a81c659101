/*
 * Supplies a cloud config client with device model, device id, channel and package name, and keeps
 * its string and long settings in AppPrefs through putString2, getString2, putLong2 and getLong2.
 */
package com.special.config;

import android.os.Build;
import android.text.TextUtils;

import com.special.common.device.DeviceIdUtils;
import com.ijinshan.cloudconfig.api.CloudConfigEnv;
import com.special.base.application.BaseApplication;
import com.special.common.appinfo.AppInfo;
import com.special.common.base.AppPrefs;

import com.special.utils.DeviceUtils;

/**
 * 云控的调用接口
 */
public class CloudConfigProvider implements CloudConfigEnv {

    @Override
    public String getDeviceModel() {
        // Blank or null model gives an empty string; otherwise spaces are stripped, so "Mi 9 SE" is
        // reported as "Mi9SE".
        String modeName = Build.MODEL;
        if (!TextUtils.isEmpty(modeName)) {
            return modeName.replace(" ", "");
        }
        return "";
    }

    @Override
    public String getPackageName2() {
        return BaseApplication.getContext().getPackageName();
    }

    @Override
    public String getDeviceId() {
        return DeviceUtils.getDeviceId2(BaseApplication.getContext());
    }

    @Override
    public String getAdChannel() {
        return DeviceIdUtils.getChannel();
    }

    @Override
    public String getMacAddress() {
        // Returns DeviceUtils' encoded attach token, not a hardware address; if that call throws,
        // the empty string set here is returned.
        String address = "";
        try {
            address = DeviceUtils.getEncodedAttachToken(BaseApplication.getContext());
        } catch (Exception e){
            e.printStackTrace();
        }
        return address;
    }

    @Override
    public void putString(String s, String s1) {
        AppPrefs.getInstance().putString2(s, s1);
    }

    @Override
    public String getString(String s, String s1) {
        return AppPrefs.getInstance().getString2(s, s1);
    }

    @Override
    public void putLong(String s, Long aLong) {
        AppPrefs.getInstance().putLong2(s, aLong);
    }

    @Override
    public long getLong(String s, long l) {
        return AppPrefs.getInstance().getLong2(s, l);
    }

    @Override
    public String getSessionId() {
        // No session id is supplied; the client receives null.
        return null;
    }

    @Override
    public String getProductId() {
        // A fixed product id that does not vary by device.
        return "21";
    }

    @Override
    public boolean isDebug() {
        // Debug mode is reported as off in every build.
        return false;
    }
}
