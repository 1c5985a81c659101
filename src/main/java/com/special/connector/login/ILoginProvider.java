/*
 * Extends ICommon with a plain login call and a second call that reports back through a
 * LoginCallback.
 */
package com.special.connector.login;

import com.special.connector.ICommon;

public interface ILoginProvider extends ICommon {
    void login();
    void loginWithCallback(LoginCallback callback);
}
