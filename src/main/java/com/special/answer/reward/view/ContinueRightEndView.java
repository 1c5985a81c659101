/*
 * Builds the plain end screen for a right-answer streak. The constructor inflates the layout,
 * starts a 1.2 s timer that reveals the next button and sets title progress from the
 * StepReportTimer singleton. When FeatureSwitch is off, the title, reward button, relive notice
 * and withdraw text are set GONE and the next button reads 开始下一题, so the screen only moves on.
 * setData writes how many more right answers unlock a withdrawal.
 */
package com.special.answer.reward.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.TitleView;
import com.special.config.FeatureSwitch;

/**
 * 连对结束页
 **/
public class ContinueRightEndView extends FrameLayout {

    private View rootView;
    private TextView nextView;
    private TextView withdrawNumView;


    public ContinueRightEndView(Context context) {
        super(context);
        initView();
    }

    public ContinueRightEndView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContinueRightEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_continue_right_end,this);
        withdrawNumView = rootView.findViewById(R.id.tv_withdraw_num);
        nextView = rootView.findViewById(R.id.tv_next);

        startCountDown();

        TitleView titleView = rootView.findViewById(R.id.title_view);
        titleView.updateProgress(StepReportTimer.getInstance().baseTime,StepReportTimer.getInstance().elapsedSlot,false);
        // GONE, unlike INVISIBLE, frees the hidden views' space, so the remaining next button
        // shifts within the layout.
        if(!FeatureSwitch.isEnabled()){
            rootView.findViewById(R.id.title_view).setVisibility(GONE);
            rootView.findViewById(R.id.btn_reward_end).setVisibility(GONE);
            rootView.findViewById(R.id.tv_relive_notice).setVisibility(GONE);
            titleView.setVisibility(GONE);
            withdrawNumView.setVisibility(GONE);
            ((TextView)rootView.findViewById(R.id.tv_next)).setText("开始下一题");

        }


    }

    private void startCountDown() {

        // Only onFinish acts: after 1200 ms the next button becomes visible and clickable, while
        // the 1000 ms tick is empty.
        new CountDownTimer(1200,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                nextView.setVisibility(View.VISIBLE);
                nextView.setClickable(true);
            }
        }.start();

    }


    public void setData(int num){
        if (rootView == null) {
            initView();
        }
        // num is wrapped in font tags so Html.fromHtml colors it; for num 5 the text reads 继续答对
        // 5道题，可以提现哦.
        String message = "继续答对<font color= '#F9D448'> "+num+"</font>道题，可以<font color= '#F9D448'>提现</font>哦";
        withdrawNumView.setText(Html.fromHtml(message));

    }
}
