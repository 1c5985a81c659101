/*
 * Looks up the anti-fraud provider at its ARouter path and returns that provider's token, logging
 * it along the way. When no provider is registered, the result is an empty string rather than
 * null.
 */
package com.special.common.activation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.interfaces.IAntiFraudProvider;
import com.special.utils.Logger;

public class AntiFraudDeviceIdProvider {
    public static String getAntiFraudDeviceId() {
        String token = "";
        IAntiFraudProvider provider = (IAntiFraudProvider) ARouter.getInstance().build("/antifraud/IAntiFraudProvider").navigation();
        if(null != provider) {
            String deviceId = provider.getAntiFraudToken();
            token = deviceId;
        }

        Logger.info("ShuMeiAntiFraud", "getSMAntiDeviceId deviceId= " + token);

        return token;
    }
}
