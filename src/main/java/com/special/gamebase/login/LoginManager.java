/*
 * Runs the WeChat login flow and reports the result to a LoginCallback. loginWithWechat first
 * checks that WeChat is installed, then asks LoginBridge for an auth code and stores it.
 * bindThirdPartyAccount sends the code to the server as a "wx" account, and on success
 * fetchUserInfo pulls the profile into UserInfoCache. PrefsStore holds the state these steps
 * share: the WeChat code, the user token and the uid. isLoggedIn reads only the token. Every
 * callback parameter may be null, and each step checks it before calling.
 */
package com.special.gamebase.login;

import android.content.Context;

import com.special.base.application.BaseApplication;
import com.special.gamebase.R;
import com.special.gamebase.loginbridge.LoginBridge;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.prefs.PrefsStore;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.utils.DebugLog;
import com.special.utils.LazyValue;
import com.special.utils.PackageUtil;
import com.special.utils.StringUtils;
import com.special.utils.ToastUtils;

public class LoginManager {

    /**
     * Builds the single LoginManager on the first getInstance call. The create override only
     * delegates to createInstance.
     */
    private static LazyValue<LoginManager> holder = new LazyValue<LoginManager>() {

        @Override
        protected LoginManager create() {
            return createInstance();
        }

        protected LoginManager createInstance() {
            return new LoginManager();
        }
    };

    /**
     * Private, so the holder is the only place an instance is made.
     */
    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return holder.get();
    }

    /**
     * 微信登录
     *
     * @param callback 回调
     */
    public void loginWithWechat(final LoginCallback callback) {
        DebugLog.logWarn("LoginManager", " 微信登录");
        Context context = BaseApplication.getContext();
        // When WeChat is missing, a toast is shown and the method returns without calling the
        // callback, so the caller gets neither onSuccess nor onFail.
        if (!PackageUtil.isWeChatInstalled(context)) {
            ToastUtils.showToast(context, context.getResources().getString(R.string.gs_uninstall_wx));
            return;
        }
        LoginBridge.getInstance().login(new com.special.connector.login.LoginCallback() {
            @Override
            public void onSuccess(String code) {
                DebugLog.logWarn("LoginManager", " 微信登录成功");
                // A blank code ends the flow here, and no callback method is invoked.
                if (!StringUtils.isBlank(code)) {
                    DebugLog.logWarn("LoginManager", " 微信登录成功 initBindPlatform ");
                    // The code is stored before the server call. Both failure branches of
                    // bindThirdPartyAccount reset it to an empty string, so it stays set only
                    // after the server accepts it.
                    PrefsStore.getInstance().setWxCode(code);
                    //将code给服务端
                    bindThirdPartyAccount(code, "wx", callback);
                }
            }

            // Each non-success outcome forwards a fixed number to onFail: cancel 10, denied 12,
            // not supported 13, failed 9, error 11, exception 14 and unknown 8. Callers can tell
            // these cases apart only by the number.
            @Override
            public void onCancel() {
                DebugLog.logWarn("LoginManager", " 微信登录取消");
                if (callback != null) {
                    callback.onFail(10);
                }
            }

            @Override
            public void onDenied() {
                DebugLog.logWarn("LoginManager", " 微信登录拒绝");
                if (callback != null) {
                    callback.onFail(12);
                }
            }

            @Override
            public void onNotSupported() {
                DebugLog.logWarn("LoginManager", " 微信登录不支持");
                if (callback != null) {
                    callback.onFail(13);
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFail(9);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onFail(11);
                }
            }

            @Override
            public void onException() {
                if (callback != null) {
                    callback.onFail(14);
                }
            }

            @Override
            public void onUnknown() {
                DebugLog.logWarn("LoginManager", " 微信登录未知");
                if (callback != null) {
                    callback.onFail(8);
                }
            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param account     账号
     * @param accountType 账号类型
     */
    private void bindThirdPartyAccount(String account, final String accountType, final LoginCallback callback) {
        DebugLog.logWarn("LoginManager", " 用户绑定账号到三方平台请求");
        // The account sent here is the WeChat auth code from loginWithWechat, paired with the type
        // "wx".
        ApiClient.getInstance().platformLogin(account, accountType, new BaseRequestCallback<UserLoginResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorDesc) {
                DebugLog.logWarn("LoginManager", " 用户登录请求失败 errorCode：" + errorCode);
                PrefsStore.getInstance().setWxCode("");
                if (callback != null) {
                    callback.onFail(2);
                }
            }

            @Override
            public void handleSuccess(UserLoginResponse data) {
                // The uid is logged only when a response is present; a null response reaches the
                // else branch.
                DebugLog.logWarn("LoginManager", " 用户登录请求成功，uid:" + (data != null ? data.getUid() : null));
                // All five checks must pass. For example, a response with ret 0 but a blank token
                // goes to the else branch, which clears the stored code and reports onFail(2).
                if (data != null && data.getRespCommon() != null && data.getRespCommon().getRet() == 0 && !StringUtils.isBlank(data.getToken()) && !StringUtils.isBlank(data.getUid())) {
                    // Token and uid are persisted before the profile request, so isLoggedIn
                    // returns true from this point even if fetchUserInfo then reports a failure.
                    PrefsStore.getInstance().setUserToken(data.getToken());
                    PrefsStore.getInstance().setUserUid(data.getUid());
                    //拉取用户信息
                    fetchUserInfo(callback);
                } else {
                    PrefsStore.getInstance().setWxCode("");
                    if (callback != null) {
                        // The request failure, the rejected response and the user-info failures
                        // all use code 2, so the caller cannot tell which stage failed.
                        callback.onFail(2);
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息 存本地
     *
     * @param callback 回调
     */
    private void fetchUserInfo(final LoginCallback callback) {
        // Reports onSuccess once UserInfoCache.saveUser has been called, without checking its
        // boolean result.
        ApiClient.getInstance().getUserInfo(new BaseRequestCallback<UserInfoResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorDesc) {
                DebugLog.logWarn("LoginManager", " 获取用户信息请求失败 errorCode：" + errorCode);
                if (callback != null) {
                    callback.onFail(2);
                }
            }

            @Override
            public void handleSuccess(UserInfoResponse data) {
                if (data != null) {
                    UserInfoResponse.DataBean user = data.getDataBean();
                    if (user != null) {
                        DebugLog.logWarn("LoginManager", " 获取用户信息请求成功：" + user.toString());
                        UserInfoCache.saveUser(user);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(2);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息 存本地
     *
     * @param callback 回调
     */
    public void fetchUserInfoWithNickname(final UserInfoCallback callback) {
        // Unlike fetchUserInfo, this passes the server's own error code and description to
        // onError, and calls onSuccess only when saveUser returns true.
        ApiClient.getInstance().getUserInfo(new BaseRequestCallback<UserInfoResponse>() {
            @Override
            public void handleFailure(int errorCode, String errorDesc) {
                DebugLog.logWarn("LoginManager", " 获取用户信息请求失败 errorCode：" + errorCode);
                if (callback != null) {
                    callback.onError(errorCode, errorDesc);
                }
            }

            @Override
            public void handleSuccess(UserInfoResponse response) {
                if (response != null) {
                    UserInfoResponse.DataBean user = response.getDataBean();
                    if (user != null) {
                        DebugLog.logWarn("LoginManager", " 获取用户信息请求成功 nickname：" + user.toString());
                        boolean saveResult = UserInfoCache.saveUser(user);
                        if (saveResult && callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否登录
     *
     * @return true:已经登录 false：没有登录
     */
    public boolean isLoggedIn() {
        // The token is written only by the success path of bindThirdPartyAccount, and nothing in
        // this class clears it.
        return !StringUtils.isBlank(PrefsStore.getInstance().getUserToken());
    }

    /**
     * Used by fetchUserInfoWithNickname. onError receives the server's error code and description
     * unchanged.
     */
    public interface UserInfoCallback {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         *
         * @param errorCode err码
         * @param msg       错误信息
         */
        void onError(int errorCode, String msg);
    }

    /**
     * Used by the WeChat login flow. onFail receives one of the fixed codes listed in
     * loginWithWechat, or 2 for any server-side failure.
     */
    public interface LoginCallback {
        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFail(int code);

    }
}
