/*
 * Receives the outcome of a popup strategy as failed, finished or closed.
 */
package com.special.answer.popup.callback;

/**
 * 弹窗回调接口
 */
public interface PopupCallback {
    void onPopupFailed();

    void onPopupFinished();

    void onPopupClosed();
}
