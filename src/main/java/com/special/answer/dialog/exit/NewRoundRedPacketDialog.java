/*
 * Builds and shows the exit dialog announcing a new round of the large red-packet rain. It reuses
 * the shared exit_dialog layout with its own top image and coloured title. The stay, leave and
 * close buttons call onShow, onConfirm and onCancel in turn with this dialog and then dismiss it.
 * With a null listener they only dismiss.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.callback.ExitDialogListener;

/**
 * 弹窗-新一轮大额红包雨开启弹窗
 */
public class NewRoundRedPacketDialog extends BaseExitDialog {

    public NewRoundRedPacketDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * 显示弹窗并设置按钮回调
     */
    @Override
    public void showWithListener(ExitDialogListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.exit_dialog, null);
        ImageView topImageView = view.findViewById(R.id.iv_top);
        topImageView.setBackgroundResource(R.drawable.toast_red_icon);

        // 设置标题文本和高亮样式 - 新一轮大额红包雨已准备就绪，快来捡钱吧～
        TextView titleView = view.findViewById(R.id.title);
        // The span below covers offsets 3 to 8, end exclusive: the five characters 大额红包雨. Keep
        // them in step with any edit to this text.
        String fullText = "新一轮大额红包雨已准备就绪，快来捡钱吧～";
        SpannableString spannableString = new SpannableString(fullText);
        // 高亮“大额红包雨”
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_E7712A)), 3, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置文字
        titleView.setText(spannableString);

        // 坚持领取
        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // In ExitDialogManager, onShow from this class reports hold type 2 and opens a
                    // popup through PopupManager.
                    listener.onShow(NewRoundRedPacketDialog.this);
                }
                dismiss();
            }
        });

        // 狠心离开
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The leave callback runs before dismiss, so the manager reports and finishes
                    // the activity while this dialog is still showing.
                    listener.onConfirm(NewRoundRedPacketDialog.this);
                }
                dismiss();
            }
        });

        // 关闭弹窗
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Closing only reports a cancel in the manager, and the activity keeps
                    // running.
                    listener.onCancel(NewRoundRedPacketDialog.this);
                }
                dismiss();
            }
        });

        setContentView(view);
        // Shown last, so content and listeners are all in place when it appears.
        show();
    }
}
