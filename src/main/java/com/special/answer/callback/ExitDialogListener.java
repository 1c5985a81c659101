package com.special.answer.callback;

import com.special.answer.dialog.exit.BaseExitDialog;

/**
 * Callbacks for the exit dialog; each method receives the dialog instance so the listener can
 * dismiss or query it.
 */
public interface ExitDialogListener {

    /**
     * 显示回调
     *
     * @param dialog dialog
     */
    void onShow(BaseExitDialog dialog);

    /**
     * Listen confirm operation
     *
     * @param dialog BaseExitDialog
     */
    void onConfirm(BaseExitDialog dialog);

    /**
     * Listen cancel operation
     *
     * @param dialog BaseExitDialog
     */
    void onCancel(BaseExitDialog dialog);
}
