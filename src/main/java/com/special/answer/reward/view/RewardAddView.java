/*
 * Shows the amount just earned for an answer, an optional streak bonus line, an anti-addiction
 * notice and a daily withdrawal tip. Construction inflates the layout, sets title progress from
 * the StepReportTimer singleton and picks the withdrawal tip. bindReward then fills the amount,
 * chooses by popup type whether the 1.2 s countdown that reveals the next button runs, and chooses
 * by streak count whether the bonus line and title show. Each bindReward call also bumps a per-day
 * counter in AnswerPrefs that drives the anti-addiction notice. Taps on the withdrawal tip go to
 * the listener given to setOnClickInf.
 */
package com.special.answer.reward.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.special.answer.R;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.TitleView;
import com.special.answer.config.AnswerPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 奖励累加展示组件
 * 
 * 功能: 展示答题奖励的累加过程和额外奖励,处理提现相关逻辑
 * 
 * 交互: 用户点击按钮后，根据奖励类型决定后续行为
 * 
 */
public class RewardAddView extends FrameLayout {

    private View rootView;
    private TextView addAmountView;
    private TextView nextView;
    private TextView continueRightView;
    private TextView withdrawTipsView;
    private Button rewardButton;
    private TextView preventIndulgeView;
    private TitleView titleView;
    /**
     * Read at tap time, so a listener set after updateWithdrawTips has run at construction still
     * receives clicks.
     */
    private OnRewardClickListener clickListener;

    public RewardAddView(Context context) {
        super(context);
        initView();
    }

    public RewardAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RewardAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_reward_add,this);
        addAmountView = rootView.findViewById(R.id.tv_add);
        rewardButton = rootView.findViewById(R.id.btn_reward_add);
        nextView = rootView.findViewById(R.id.tv_next);
        continueRightView = rootView.findViewById(R.id.tv_continue_right);
        preventIndulgeView = rootView.findViewById(R.id.tv_prevent_indulge);
        titleView = rootView.findViewById(R.id.title_view);
        withdrawTipsView = rootView.findViewById(R.id.tv_withdraw_tips);
        // updateProgress runs at construction; the countdown is not started here but from bindReward,
        // depending on the popup type.
        titleView.updateProgress(StepReportTimer.getInstance().baseTime,StepReportTimer.getInstance().elapsedSlot,false);
        updateWithdrawTips();
    }

    /**
     * 更新提现贴士
     * 根据当前进度显示不同的提示文本
     */
    private void updateWithdrawTips() {
        // Visibility and click handler are reset first; only the two branches showing the claim
        // tip attach a handler.
        withdrawTipsView.setVisibility(View.VISIBLE);
        withdrawTipsView.setOnClickListener(null);
        // Branch order matters. Below 100, the tip shows the steps left to 100 (70 gives 30).
        // Next, a daily 100 status of 1 shows the claim tip even when stepLimit lies between 100
        // and 200. Then a stepLimit strictly between 100 and 200 shows the steps left to 200 (150
        // gives 50), followed by the daily 200 status. Otherwise the tip is hidden, for example at
        // exactly 100 when neither status is 1.
        if (StepReportTimer.getInstance().stepLimit < 100) {
            int leftStep = 100 - StepReportTimer.getInstance().stepLimit;
            if (leftStep > 0){
                withdrawTipsView.setText(String.format(getResources().getString(R.string.daily_withdraw_tip), String.valueOf(leftStep)));
            }else{
                withdrawTipsView.setVisibility(GONE);
            }

        }else if (DailyWithdrawView.getDailyStatus100() == 1) {
            withdrawTipsView.setText(getResources().getString(R.string.daily_withdraw_tip2));
            withdrawTipsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onRewardClick();
                    }
                }
            });
        }else if (StepReportTimer.getInstance().stepLimit> 100 && StepReportTimer.getInstance().stepLimit < 200) {
            int leftStep = 200 - StepReportTimer.getInstance().stepLimit;
            if (leftStep > 0){
                withdrawTipsView.setText(String.format(getResources().getString(R.string.daily_withdraw_tip), String.valueOf(leftStep)));
            }else{
                withdrawTipsView.setVisibility(GONE);
            }

        }else if (DailyWithdrawView.getDailyStatus200() == 1) {
            withdrawTipsView.setText(getResources().getString(R.string.daily_withdraw_tip2));
            withdrawTipsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onRewardClick();
                    }
                }
            });
        }else{
            withdrawTipsView.setVisibility(GONE);
        }
    }

    /**
     * 开始倒计时
     * 倒计时结束后显示下一步按钮
     */
    private void startCountDown() {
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

    /**
     * 绑定奖励数据并更新UI
     * 
     * @param addAmount 累加金额(分)
     * @param continueRight 连续正确题目数，-1或-2时不显示连对加成
     * @param type 弹窗类型
     */
    public void bindReward(int addAmount, int continueRight, int type){
        if (rootView == null) {
            initView();
        }
        // Type -2 relabels the button for the red-packet rain and starts the countdown. Type 1
        // strips the button's compound drawables, relabels it and starts no countdown, so the next
        // button keeps its layout visibility. Any other type only starts the countdown.
        if(type == -2) {
            rewardButton.setText(R.string.receive_award_red_package_rain);
            startCountDown();
        }else if(type == 1){
            rewardButton.setCompoundDrawables(null,null,null,null);
            rewardButton.setText("开心收下");
        }else {
            startCountDown();
        }
        // addAmount is in cents: 150 becomes +1.50元.
        addAmountView.setText("+"+String.format("%.2f",(double)addAmount/100)+"元");
        // Called on every bind, so the per-day counter counts binds rather than distinct
        // questions.
        boolean isIndulgeDeny = checkDailyIndulgeLimit();
        preventIndulgeView.setVisibility(isIndulgeDeny ? VISIBLE : INVISIBLE);
     
        // -1 and -2 hide both the bonus line and the title. Streaks below 5 keep the title but
        // show no bonus. Five and above show the bonus line.
        if (continueRight == -1 || continueRight == -2){
            continueRightView.setVisibility(INVISIBLE);
            titleView.setVisibility(GONE);
            nextView.setText(R.string.ans_receive_award);
            
        }else if(continueRight < 5){
            continueRightView.setVisibility(INVISIBLE);
            titleView.setVisibility(VISIBLE);
            nextView.setText(R.string.ans_receive_award_next);
        }else{
            continueRightView.setVisibility(VISIBLE);
            int bonus = RewardBonusCalculator.calculateBonus(continueRight);
            // The bonus in yuan is the bonus percent times the cents over 10000: continueRight 10
            // gives bonus 15, and with addAmount 200 the line shows 15%(0.30元).
            String message = "连对<font color= '#F9D448'> x"+continueRight+"</font>加成<font color= '#F9D448'>"+bonus+"%("+String.format("%.2f",bonus * (double) addAmount/10000)+"元)</font>";
            continueRightView.setText(Html.fromHtml(message));
            
            titleView.setVisibility(VISIBLE);
            nextView.setText(R.string.ans_receive_award_next);
        }
        // Applied last, so it overrides the tip visibility chosen at construction.
        if(type == -1){
            if (withdrawTipsView != null) {
                withdrawTipsView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 检查是否触发防沉迷限制
     * 当天答题数量达到限制后返回true
     * 
     * @return 是否触发防沉迷限制
     */
    private boolean checkDailyIndulgeLimit() {
        AnswerPrefs answerPrefs = AnswerPrefs.getInstance();
        String lastDate = answerPrefs.getAnswerDialogTopicDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String currentDate = df.format(new Date());
        // A stored date other than today's yyyyMMdd string restarts the count at 1 and returns
        // false.
        if (!lastDate.equalsIgnoreCase(currentDate)) {
            answerPrefs.setAnswerDialogTopicDate(currentDate);
            answerPrefs.setAnswerDialogAnswerTopicNum(1);
            return false;
        } else {
            // Both paths store the incremented count. The first bind of a day stores 1, and the
            // 301st bind reads 300, so it is the first to return true, as does every later bind
            // that day.
            int answerNum = answerPrefs.getAnswerDialogAnswerTopicNum();
            // 当天答题数达到300后触发防沉迷
            if (answerNum < 300) {
                answerNum++;
                answerPrefs.setAnswerDialogAnswerTopicNum(answerNum);
                return false;
            } else {
                answerNum++;
                answerPrefs.setAnswerDialogAnswerTopicNum(answerNum);
                return true;
            }
        }
    }

    /**
     * 设置点击监听接口
     */
    public void setOnClickInf(OnRewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 外部点击监听接口，目前只用于点击领取每日提现
     */
    public interface OnRewardClickListener {
        void onRewardClick();
    }
}
