/*
 * Shows a short message in a small dialog near the bottom of the screen that does not block the
 * screen and closes by itself. The constructor applies the toast dialog style and rejects a null
 * activity. onCreate sizes the window to its content, anchors it at the bottom center and lets
 * touches outside it reach the windows below. showToast inflates the text layout, shows the dialog
 * and starts a two-second timer that dismisses it.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;

/**
 * 类似于toast样式的弹窗
 */
public class MessageDialog extends Dialog {
    private final Activity activity;

    public MessageDialog(@NonNull Activity activity) {
        super(activity, R.style.AnswerToastDialogStyle);
        this.activity = activity;
        if (this.activity == null) {
            throw new RuntimeException("activity is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get window
        Window window = getWindow();
        // set window width and height
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 底部显示
        window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        // 窗口外的触摸事件交给下层窗口处理
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

    }

    /**
     * 显示弹窗，2秒后自动关闭
     */
    public void showToast(String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.answer_dialog_toast_common, null);
        TextView textView = view.findViewById(R.id.tv_content);
        textView.setText(content);
        setContentView(view);
        this.show();
        // The timer runs 2000 ms in total with ticks every 1000 ms, and only onFinish acts. Each
        // call starts its own timer, so if showToast is called again within two seconds, the
        // earlier timer dismisses the dialog before the new message has had its full two seconds.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }
}
