/*
 * Router-registered entry point that starts AdApkOpenService only when both the global feature
 * switch and the cloud install-open switch are on; init does nothing.
 */
package com.special.popup;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.config.FeatureSwitch;
import com.special.connector.interfaces.IAdApkOpenService;
import com.special.popup.feature.AdApkOpenService;

@Route(path = "/popup/IAdApkOpenService")
public class AdApkOpenServiceImpl implements IAdApkOpenService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startService() {
        // Returns quietly when either switch is off, so callers need not check the switches first.
        if (!canStartService()) {
            return;
        }
        AdApkOpenService.startService(0, "");
    }

    private boolean canStartService(){
        if (!FeatureSwitch.isEnabled()) {
            return false;
        }

        if (!AdInstallConfig.isInstallOpenEnabled()) {
            return false;
        }
        return true;
    }
}
