/*
 * Callback contract: success delivers the parsed result, failure an error code and reason.
 */
package com.special.gamebase.net.api;

public interface RequestCallback<T> {
    void onRequestSuccess(T t);

    void onRequestFail(int errorCode, String reason);
}
