/*
 * Shows the daily withdrawal list with two fixed rows built from the caller's arguments, and
 * routes a row's button action back through RewardCallback. showDailyList() colours two fixed
 * ranges of the title string and turns each row's state into a status text. It binds both rows to
 * DailyDrawAdapter in a vertical list, then shows the dialog and reports the display with both row
 * states and the source. The close icon reports its own action before dismissing.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.answer.DailyDrawAdapter;
import com.special.answer.bean.DailyDrawBean;
import com.special.answer.callback.RewardCallback;
import com.special.answer.report.DailyWithdrawReport;
import com.special.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyDrawListDialog extends BaseDialog {
    public DailyDrawListDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showDailyList(int goldLevelState, int silveryLevel, int dayLevel, int single85Amount, int single90Amount, float todayGold, float todaySilvery,int source, RewardCallback callback) {
        View view = inflateView(R.layout.lucky_list_dialog);
        String str = getContext().getResources().getString(R.string.daily_dialog_title);
        ForegroundColorSpan colorSpan850 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E7712A));
        ForegroundColorSpan colorSpan900 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E7712A));
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // The span offsets are fixed character positions in the title resource (4 to 7 and 8 to
        // 12, end exclusive), so the string must be at least 12 characters long or setSpan throws,
        // and a reworded title colours the wrong characters.
        spannableString.setSpan(colorSpan850,4,7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan900,8,12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(spannableString);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.luck_list);
        List<DailyDrawBean> dataList = new ArrayList<>();
        DailyDrawBean goldLevel = new DailyDrawBean();
        goldLevel.btn_status = goldLevelState;
        goldLevel.day_level = String.valueOf(dayLevel);
        // The row's expire_time is filled with single85Amount here; the second row uses
        // single90Amount.
        goldLevel.expire_time = single85Amount;
        // States 0 and 1 map to fixed labels; any other state shows the amount, with the cents
        // argument divided by 100 and formatted to two decimals, for example todayGold 1234 gives
        // "12.34元".
        if(goldLevelState == 0){
            goldLevel.middle_desc = "未完成";
        }else if(goldLevelState == 1){
            goldLevel.middle_desc = "待提现";
        }else{
            goldLevel.middle_desc = StringUtils.formatTwoDecimals((float)todayGold / 100)+"元";
        }

        // A fixed value stored as text; the second row uses 200.
        goldLevel.reach_level = String.valueOf(100);

        dataList.add(goldLevel);


        DailyDrawBean silverLevel = new DailyDrawBean();
        silverLevel.btn_status = silveryLevel;
        silverLevel.day_level = String.valueOf(dayLevel);
        silverLevel.expire_time = single90Amount;
        if(silveryLevel == 0){
            silverLevel.middle_desc = "未完成";
        }else if(silveryLevel == 1){
            silverLevel.middle_desc = "待提现";
        }else{
            silverLevel.middle_desc = StringUtils.formatTwoDecimals((float)todaySilvery / 100)+"元";
        }
        silverLevel.reach_level = String.valueOf(200);

        dataList.add(silverLevel);

        // Both rows share one adapter; list position 0 is the first row and 1 is the second.
        DailyDrawAdapter goldAdapter = new DailyDrawAdapter(activity, dataList);
        goldAdapter.setListener(new DailyDrawAdapter.OnWithdrawListener() {
            @Override
            public void onItemAction(int pos, int btnState) {
                // State 1 calls onReward with the 1-based row number (first row 1, second row 2)
                // before dismissing; state 2 only dismisses; any other state leaves the dialog
                // open.
                if(btnState == 1){
                    if(callback != null){
                        callback.onReward(pos + 1);
                    }
                    dismiss();
                }else if(btnState == 2){
                    dismiss();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setAdapter(goldAdapter);
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DailyWithdrawReport().setAction((byte) 5).report();
                dismiss();
            }
        });
        setContentView(view);
        show();
        // The report shifts each state up by one, so state 0 is sent as 1; source is cast to a
        // byte, which keeps only its low eight bits.
        new DailyWithdrawReport().setAction((byte) 3)
                .setRewardA((byte) (goldLevelState + 1))
                .setRewardB((byte) (silveryLevel + 1))
                .setSource((byte)source)
                .report();
    }
}
