/*
 * Shows a lottery progress popup that highlights the result text in the title and the remaining
 * count in the description. The continue button, or a tap anywhere on the popup, runs the caller's
 * listener and then dismisses. The remaining count is read from the LotteryCountdown singleton
 * when the popup is built.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.utils.StringUtils;

public class LotteryAddDialog extends BaseDialog {
    public LotteryAddDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showAddDialog(String result, View.OnClickListener listener) {
        View view = inflateView(R.layout.answer_lottery_add);
        // Remaining steps are total minus current progress; for example, total 10 and current 7
        // give "3".
        String count = String.valueOf(LotteryCountdown.getInstance().getTotalProgress() - LotteryCountdown.getInstance().getCurrentProgress());
        String title = getContext().getResources().getString(R.string.dialog_lottery_add_title, result);
        String des = getContext().getResources().getString(R.string.dialog_lottery_add_des,  count);
        // indexOf finds the first occurrence, so if the formatted text contains the same
        // characters earlier, that earlier span is the one coloured; the end is start plus length.
        int startIndex = title.indexOf(result);
        int endIndex = startIndex + result.length();
        int startDesIndex = des.indexOf(count);
        int endDesIndex = startDesIndex + count.length();
        int color = getContext().getResources().getColor(R.color.color_FFF88D1C);
        ((TextView)view.findViewById(R.id.title)).setText(StringUtils.createColorSpan(title, startIndex, endIndex, color));
        ((TextView)view.findViewById(R.id.des)).setText(StringUtils.createColorSpan(des, startDesIndex, endDesIndex, color));
        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal; a null listener only dismisses.
                if(listener != null){
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here view is the tapped root, so the lookup finds the continue button inside it
                // and replays its click.
                view.findViewById(R.id.continue_btn).performClick();
            }
        });
        setContentView(view);
        show();
    }


}
