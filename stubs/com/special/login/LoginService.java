// Stand-in for the WeChat sign-in service behind route /login/service (the WeChat SDK's
// authorize-and-return-a-code step). It answers every sign-in with an auth code for this
// install's WeChat account, posted on the main thread as the SDK's reply would be.
package com.special.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.connector.login.ILoginProvider;
import com.special.connector.login.LoginCallback;

import java.util.UUID;

@Route(path = "/login/service")
public class LoginService implements ILoginProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void login() {
        loginWithCallback(null);
    }

    @Override
    public void loginWithCallback(final LoginCallback callback) {
        final String code = "wx_" + accountId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(code);
                }
            }
        });
    }

    /** The WeChat account of this install: made once, then kept. */
    private String accountId() {
        SharedPreferences sp = context.getSharedPreferences("wx_login_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("account", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("account", id).apply();
        }
        return id;
    }
}
