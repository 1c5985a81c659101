/*
 * Base for the exit dialogs. Each subclass builds its own content in showWithListener, shows it,
 * and reports its buttons to the given listener.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.special.answer.callback.ExitDialogListener;
import com.special.answer.dialog.BaseDialog;

/**
 * 退出Dialog基类
 */
public abstract class BaseExitDialog extends BaseDialog {

    public BaseExitDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * 显示弹窗并设置按钮回调
     */
    public abstract void showWithListener(ExitDialogListener listener);
}
