/*
 * Exposes AntiFraudManager through IAntiFraudProvider, registered with ARouter under the path
 * MainEntry navigates to. Both methods simply delegate to the manager singleton.
 */
package com.special.antifraud;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.base.application.BaseApplication;
import com.special.connector.interfaces.IAntiFraudProvider;
import com.special.utils.ProcessUtils;
import com.special.utils.Logger;

@Route(path = "/antifraud/IAntiFraudProvider")
public class AntiFraudProviderImpl implements IAntiFraudProvider {

    @Override
    public String getAntiFraudToken() {
        Logger.info("ShuMeiAntiFraud", "AntiFraudImplProvider getDeviceId "+" process= " + ProcessUtils.getCurrentProcessName(BaseApplication.getContext()));
        // The token is the manager's device ID, so callers can receive an empty string.
        return AntiFraudManager.getInstance().getDeviceId();
    }


    @Override
    public void init(Context context) {
        AntiFraudManager.getInstance().init(context);
    }
}
