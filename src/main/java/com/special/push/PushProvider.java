package com.special.push;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.router.IPushProvider;
import com.special.push.c.UmengHelper;

/**
 * Push service under "/push/service": initPush does the full Umeng init that the launch only
 * pre-initializes.
 */
@Route(path = "/push/service")
public class PushProvider implements IPushProvider {

    /**
     * Nothing happens when ARouter creates the provider; the full Umeng init runs only in
     * initPush.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void initPush() {
        UmengHelper.initUmengApp();
    }
}
