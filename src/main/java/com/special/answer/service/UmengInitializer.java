/*
 * Sets up push by looking up the push provider at its router path and calling initPush when the
 * lookup returns one, then starts PermanentService's scheduled task either way.
 */
package com.special.answer.service;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.service.PermanentService;
import com.special.connector.router.IPushProvider;
import com.special.utils.Logger;

public class UmengInitializer {

    public static void initUmeng() {
        Logger.d("umeng", "initUmengSDK");

        IPushProvider pushProvider = (IPushProvider) ARouter.getInstance()
                .build("/push/service")
                .navigation();

        if (pushProvider != null) {
            pushProvider.initPush();
        }

        // Runs whether or not a push provider was found.
        PermanentService.startScheduled104();
    }
}
