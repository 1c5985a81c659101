/*
 * Builds and shows the exit dialog offering a scratch card, using the shared exit_dialog layout
 * with its own top image and coloured title. The stay, leave and close buttons call onShow,
 * onConfirm and onCancel in turn with this dialog and then dismiss it. With a null listener they
 * only dismiss.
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
 * 弹窗-刮刮卡弹窗
 */
public class ScratchCardExitDialog extends BaseExitDialog {

    public ScratchCardExitDialog(@NonNull Activity context) {
        super(context);
    }

    /**
     * 显示弹窗并设置按钮回调
     */
    @Override
    public void showWithListener(ExitDialogListener listener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.exit_dialog, null);
        ImageView topImageView = view.findViewById(R.id.iv_top);
        topImageView.setBackgroundResource(R.drawable.exit_scratch_card);

        // 为您刷新了一张价值1000的限量刮刮卡，要不要试试手气？
        TextView titleView = view.findViewById(R.id.title);
        // The span below covers offsets 9 to 13, end exclusive, which is the four digits 1000. The
        // amount is fixed text, not read from any data.
        String fullText = "为您刷新了一张价值1000的限量刮刮卡，要不要试试手气？";
        SpannableString spannableString = new SpannableString(fullText);

        // 高亮“1000”
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_E7712A)), 9, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 设置文字
        titleView.setText(spannableString);

        // 坚持领取
        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // In the manager, onShow from this class reports hold type 3 and opens a popup
                    // through PopupManager.
                    listener.onShow(ScratchCardExitDialog.this);
                }
                dismiss();
            }
        });

        // 狠心离开
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // The leave callback runs before dismiss, so reporting and finishing the
                    // activity happen while the dialog is still up.
                    listener.onConfirm(ScratchCardExitDialog.this);
                }
                dismiss();
            }
        });

        // 关闭弹窗
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Close is reported as action 11 with hold type 3, and the user stays.
                    listener.onCancel(ScratchCardExitDialog.this);
                }
                dismiss();
            }
        });

        setContentView(view);
        // Shown last, once content and listeners are set.
        show();
    }

}
