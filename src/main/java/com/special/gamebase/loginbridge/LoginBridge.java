/*
 * Bridges to the login provider registered at the ARouter path "/login/service". The provider is
 * looked up on first use and then cached. While a lookup returns null, it is retried on each later
 * call. init starts a login without a callback, and login passes the caller's callback through to
 * the provider. If no provider is found, both methods return without doing anything, and the
 * callback is never invoked.
 */
package com.special.gamebase.loginbridge;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.login.ILoginProvider;
import com.special.connector.login.LoginCallback;
import com.special.utils.LazyValue;

public class LoginBridge {

    private static LazyValue<LoginBridge> holder = new LazyValue<LoginBridge>() {

        @Override
        protected LoginBridge create() {
            return createInstance();
        }

        protected LoginBridge createInstance() {
            return new LoginBridge();
        }
    };

    private ILoginProvider provider;

    private LoginBridge() {

    }

    public static LoginBridge getInstance() {
        return holder.get();
    }

    public void init() {
        if (provider == null) {
            provider = (ILoginProvider) ARouter.getInstance().build("/login/service").navigation();
        }
        if (provider != null) {
            provider.login();
        }
    }

    public void login(final LoginCallback cb) {
        if (provider == null) {
            provider = (ILoginProvider) ARouter.getInstance().build("/login/service").navigation();
        }
        if (provider != null) {
            provider.loginWithCallback(cb);
        }
    }
}
