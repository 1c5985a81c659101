package com.special.answer.callback;

/**
 *
 * The interface of dialog call back
 *
 */
public interface DialogCallback {

    /**
     * This is interface for confirm button click
     */
    void onConfirm();

    /**
     * This is interface for cancel button click
     */
    void onCancel();
}
