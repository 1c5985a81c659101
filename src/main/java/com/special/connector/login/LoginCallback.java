package com.special.connector.login;

/**
 * Outcome of a sign-in through ILoginProvider: the platform's auth code on success, else one of
 * the failure kinds.
 */
public interface LoginCallback {
    void onSuccess(String code);

    void onCancel();

    void onDenied();

    void onNotSupported();

    void onFailed();

    void onError();

    void onException();

    void onUnknown();
}
