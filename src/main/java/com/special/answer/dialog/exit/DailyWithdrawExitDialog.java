/*
 * Builds and shows the daily-withdraw exit dialog from the shared exit_dialog layout, with its own
 * top image and a title whose key phrase is coloured. Its three buttons each call the listener
 * with this dialog, so the caller can branch on the subclass, and then dismiss it. With a null
 * listener they only dismiss.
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
 * 每日提现退出弹窗
 * <p>
 * 提示用户您还有一笔大额现金待领取，诱导用户继续留存
 * </p>
 *
 * @see ExitDialogManager
 */
public class DailyWithdrawExitDialog extends BaseExitDialog {

    public DailyWithdrawExitDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * 显示弹窗并设置按钮回调
     */
    @Override
    public void showWithListener(ExitDialogListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.exit_dialog, null);
        ImageView topImageView = view.findViewById(R.id.iv_top);
        topImageView.setBackgroundResource(R.drawable.exit_daily_withdraw);

        // 设置标题文本和高亮样式 - 您还有一笔大额现金待领取，真的忍心离开吗～
        TextView titleView = view.findViewById(R.id.title);
        // The span below uses character offsets 5 to 9, end exclusive, which cover the four
        // characters 大额现金. Changing this text means moving those offsets too.
        String fullText = "您还有一笔大额现金待领取，真的忍心离开吗～";
        SpannableString spannableString = new SpannableString(fullText);

        // 高亮“大额现金”
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_E7712A)), 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置文字
        titleView.setText(spannableString);

        // 坚持领取
        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The stay button reports through onShow. ExitDialogManager reads onShow as
                    // the user choosing to stay and sends them on to the daily-withdraw view.
                    listener.onShow(DailyWithdrawExitDialog.this);
                }
                dismiss();
            }
        });

        // 狠心离开
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // onConfirm is the leave choice. In ExitDialogManager its handler finishes the
                    // activity before this dismiss runs.
                    listener.onConfirm(DailyWithdrawExitDialog.this);
                }
                dismiss();
            }
        });

        // 关闭弹窗
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Closing is reported separately from leaving, so the manager can record it
                    // without ending the activity.
                    listener.onCancel(DailyWithdrawExitDialog.this);
                }
                dismiss();
            }
        });

        setContentView(view);
        // show() comes last, so the content and all three listeners are in place when the dialog
        // appears.
        show();
    }

}
