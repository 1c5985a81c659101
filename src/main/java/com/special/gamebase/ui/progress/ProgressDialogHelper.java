/*
 * Shows a loading dialog with an animated image and an optional message. show builds the dialog
 * only when none is held, so calling it again while the dialog exists does nothing. The dialog
 * cannot be cancelled for its first five seconds. dismiss drops the held dialog so that a later
 * show builds a fresh one. setText must be called before show, because createView reads the text
 * only while the dialog is being built.
 */
package com.special.gamebase.ui.progress;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.gamebase.R;
import com.special.widgets.dialog.AlertDialog;

public class ProgressDialogHelper {

    private AlertDialog dialog;

    private String text;

    /**
     * 显示对话框
     *
     * @param activity activity
     */
    public void show(Activity activity) {
        // A null or finishing activity is skipped, because a dialog cannot be attached to it.
        if (activity != null && !activity.isFinishing()) {
            if (dialog == null) {
                //获取弹窗
                AlertDialog.DialogBuilder builder = new AlertDialog.DialogBuilder(
                        activity, R.style.DialogStyle);
                //添加自定义view
                builder.setView(createView(activity));
                builder.setTransparentBackground(true);
                builder.setNotFullScreen(true);
                dialog = builder.create();
                // 延时五秒可以关闭
                scheduleEnableCancel();
                dialog.show();
            }
        }
    }

    /**
     * 延时五秒可以关闭
     */
    private void scheduleEnableCancel() {
        // new Handler() binds to the calling thread's Looper, so show must be called on a thread
        // that has one, such as the main thread.
        dialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check skips the enable step when dismiss has already cleared the field
                // within the five seconds.
                if (dialog != null) {
                    dialog.setCancelable(true);
                }
            }
        }, 5000);
    }

    private View createView(Activity activity) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_popu_progress, null);
        ImageView ivImage = rootView.findViewById(R.id.iv_loading_coin);
        ImageView ivGround = rootView.findViewById(R.id.iv_loading_bottom);
        TextView tvText = rootView.findViewById(R.id.tv_loading_info);

        startAnimations(ivImage, ivGround);
        // An empty or null text leaves the layout's own default message in place.
        if (!TextUtils.isEmpty(getText())) {
            tvText.setText(getText());
        }
        return rootView;
    }

    private void startAnimations(ImageView ivImage, ImageView ivGround) {
        /**向上位移*/
        TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.7f);
        up.setDuration(500);
        up.setRepeatCount(Animation.INFINITE);//Number of repetitions
        up.setRepeatMode(Animation.REVERSE);// Reverse animation at the end
        ivImage.startAnimation(up);

        // Shrinks the ground image to half size around its centre, so it is smallest exactly when
        // the image above reaches its highest point.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);//Number of repetitions
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        ivGround.startAnimation(scaleAnimation);
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // A dialog that was built but is no longer showing is also cleared, so a later show() call
        // builds a new one.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        this.text = s;
    }
}
