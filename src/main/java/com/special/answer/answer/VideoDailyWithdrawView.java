/*
 * A daily-withdraw view that changes only the layout it inflates. initViews inflates
 * ans_video_daily_withdraw_view into this view and assigns the parent class's number text, hand
 * image and withdraw image fields from it. Only after that does it call setListeners, so the
 * listeners are attached to this layout's views.
 */
package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.special.answer.R;

/**
 * @function 视频答题使用每日提现布局
 */

public class VideoDailyWithdrawView extends DailyWithdrawView {

    public VideoDailyWithdrawView(Context context) {
        this(context, null);
    }

    public VideoDailyWithdrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDailyWithdrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ans_video_daily_withdraw_view, this);
        numText = (TextView) view.findViewById(R.id.tv_daily_num);
        handImage = (ImageView) view.findViewById(R.id.iv_hand);
        withdrawImage = (ImageView) view.findViewById(R.id.iv_daily_withdraw);
        setListeners();
    }
}
