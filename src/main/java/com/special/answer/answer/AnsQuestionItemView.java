/*
 * Shows one quiz question as a card: the question text, two answer options, a "next question"
 * option, a withdrawal progress bar and a tap-guide animation. bindQuestion clears the previous
 * state and fills the card from a type-1 item. Tapping an option marks the shared question bean as
 * answered and reports the result through OnAnswerClickListener. A later scheduleAnimation call
 * slides the options apart and then swaps them for the next option. Progress arrives through
 * onValuesChanged, and currentQuestion and currentPosition let delayed or external calls tell
 * whether the card still holds the same question.
 */
package com.special.answer.answer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.home.BaseAnswerFragment;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.report.HomepageReport;
import com.special.config.FeatureSwitch;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.utils.DeviceUtil;
import com.special.utils.TextFormatUtil;

import java.util.List;

public class AnsQuestionItemView extends FrameLayout implements View.OnClickListener, ValuesCallback {
    //答题进度条布局
    private View withdrawProGroup;
    //答题进度描述文本
    private AppCompatTextView withdrawProTitle;
    //答题进度条
    private ProgressBar withdrawProgressBar;
    //答题进度条正常状态下显示的现金小图标
    private View withdrawIcon;
    //答题进度条进度完成时变成的lottie动画效果
    private LottieAnimationView withdrawLottie;

    //问题标题
    private AppCompatTextView questionTitle;
    //答案选项第一个
    private AnswerQuestionItemView answerItem1;
    //答案选项第二个
    private AnswerQuestionItemView answerItem2;
    //点击操作提示
    private LottieAnimationView clickGuideLottie;
    //下一题选项
    private AnswerQuestionItemView answerItemNext;

    //点击事件接口
    private OnAnswerClickListener onAnswerClickListener;
    //当前问题
    private AnswerQustionResponse.AnswerQuestionBean currentQuestion;
    //Answer1、Anwser2更改选项位置的动画集合
    private AnimatorSet animatorSet;
    //新手向导控制变量
    private boolean guideAllowed = true;
    //答题进度条是否显示
    private boolean withdrawVisible = true;

    //当前题目对应的position
    private int currentPosition = -1;

    /**
     * Posts to the main looper, so delayed animation starts run on the UI thread. resetViews
     * empties its whole queue on each bind, which drops delayed starts queued for an earlier
     * question.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AnsQuestionItemView(@NonNull Context context) {
        this(context, null);
    }

    public AnsQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnsQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Must run after initViews, because the animators target answerItem1 and answerItem2, and
        // those are only found there.
        initAnimators();
        // Hands this view to the LotteryCountdown singleton as its reward view; every instance
        // built makes the same call.
        LotteryCountdown.getInstance().setRewardView(this);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.ans_question_item_view_layout, this);

        //绑定控件
        withdrawProGroup = rootView.findViewById(R.id.view_answer_withdraw_pro_group);
        withdrawProTitle = rootView.findViewById(R.id.tv_answer_withdraw_pro_title);
        withdrawProgressBar = rootView.findViewById(R.id.pb_answer_withdraw_pro);
        withdrawIcon = rootView.findViewById(R.id.iv_answer_withdraw_icon);
        withdrawLottie = rootView.findViewById(R.id.iv_answer_withdraw_lottie);


        questionTitle = rootView.findViewById(R.id.tv_ans_question_title);
        answerItem1 = rootView.findViewById(R.id.view_answer_item_1);
        answerItem2 = rootView.findViewById(R.id.view_answer_item_2);
        clickGuideLottie = rootView.findViewById(R.id.view_lottie_click_guide);
        answerItemNext = rootView.findViewById(R.id.view_answer_item_next);
        // The next-option title is set only once, here; rebinding later only changes its
        // visibility and enabled state.
        answerItemNext.setTitle(getContext().getResources().getString(R.string.ans_continue_next_question));


        withdrawLottie.setOnClickListener(this);
        answerItemNext.setOnClickListener(this);

        // The static hidden flag wins; otherwise the starting visibility follows the guide
        // preference read at construction. showWithdrawGroup may later turn the group on, but
        // nothing in this view turns it off again.
        if (BaseAnswerFragment.rewardUiHidden)
            withdrawVisible = false;
        else
            withdrawVisible = AnswerPrefs.getInstance().isNewGuideDialog();
        withdrawProGroup.setVisibility(withdrawVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // When hosted in HomeActivity, a tap on the finished-progress animation switches to the
        // task tab and reports action 5.
        if (v.getId() == R.id.iv_answer_withdraw_lottie) {
            if (getContext() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) v.getContext();
                if (activity != null) {
                    activity.switchToTaskTab();

                    HomepageReport report = new HomepageReport().setAction((byte) 5);
                    report.report();
                }
            }
        } else if (v.getId() == R.id.view_answer_item_next) {
            // Stays disabled until resetViews runs on the next bind, so repeated taps send a
            // single onNextClick for each binding.
            answerItemNext.setEnabled(false);//防止用户快速点击下一题
            if (onAnswerClickListener != null)
                onAnswerClickListener.onNextClick(currentPosition);
        }
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        onAnswerClickListener = listener;
    }

    @Override
    public void onValuesChanged(int progress, int total) {
        // The countdown is updated first, so isActive below already reflects these values.
        LotteryCountdown.getInstance().update(progress, total);
        if (!LotteryCountdown.getInstance().isActive()) {
            //进度条
            withdrawProgressBar.setMax(total);//进度条最大值
            withdrawProgressBar.setProgress(progress);//进度条当前值
            //进度条描述文本
            withdrawProTitle.setText(TextFormatUtil.fromHtml(getContext().getResources().getString(R.string.ans_withdraw_pro_info, total - progress)));
            //控件显示隐藏
            withdrawIcon.setVisibility(VISIBLE);
            withdrawLottie.cancelAnimation();
            withdrawLottie.setVisibility(GONE);

        } else {
            // While the countdown is active, max and progress both get the base progress, so the
            // bar is drawn full.
            withdrawProgressBar.setMax(LotteryCountdown.getInstance().getBaseProgress());
            withdrawProgressBar.setProgress(LotteryCountdown.getInstance().getBaseProgress());
            withdrawProTitle.setText(TextFormatUtil.fromHtml(getContext().getResources().getString(R.string.ans_withdraw_pro_info_2)));
            //控件显示隐藏
            withdrawIcon.setVisibility(GONE);
            withdrawLottie.setVisibility(VISIBLE);
            withdrawLottie.playAnimation();
        }
    }

    /**
     * 绑定数据
     */
    public void bindQuestion(VideoItemBean itemBean, int position) {
        //置空
        currentPosition = -1;
        // The position and question are cleared before the type check, so a hidden card reports
        // hasQuestion false and ignores delayed animation starts.
        currentQuestion = null;
        hideClickGuide();
        resetViews();
        // Only type 1 items are questions; the cast below depends on this check. Any other item,
        // or null, hides the whole card.
        if (itemBean == null || itemBean.type != 1) {
            setVisibility(GONE);
            return;
        }
        // Position 0 leaves the progress group as the constructor set it; any later position may
        // reveal it.
        setVisibility(VISIBLE);
        //第一个控件不展示答题进度条
        if (position > 0)
            showWithdrawGroup();
        currentPosition = position;
        //设置标题
        currentQuestion = (AnswerQustionResponse.AnswerQuestionBean) itemBean;
        questionTitle.setText(currentQuestion.question);
        //答案选项设置
        setupOptions(currentQuestion);
        //设置点击事件
        bindOptionClick(answerItem1, currentQuestion, position);
        // Each listener captures this bean and this position, so a tap after a rebind reports the
        // new pair.
        bindOptionClick(answerItem2, currentQuestion, position);
        // guideAllowed is never set back to true, so this automatic guide appears at most once per
        // view instance.
        if (shouldShowGuide(position)) {
            guideAllowed = false;
            showClickGuide(currentQuestion);
        }
    }

    //当前控件是否绑定了问题
    public boolean hasQuestion() {
        return currentQuestion != null;
    }

    /**
     * 外层调用：问题没有回答展示引导动画
     * 已经回答不做任何操作
     */
    public boolean showGuideIfUnanswered() {
        // Returns true only when the guide was actually shown, that is, a question is bound and
        // not yet answered.
        if (currentQuestion == null) return false;
        if (currentQuestion.isChooseAnswer) return false;//已经回答的不展示
        //展示操作引导提示
        showClickGuide(currentQuestion);
        return true;
    }

    //刷新引导手的位置
    public void refreshGuide() {
        if (currentQuestion == null) return;
        showClickGuide(currentQuestion);
    }

    //已回答的问题在对应position时重置答题页面
    public void resetAnswerAt(int position) {
        // Acts only on an answered question bound at the same position. setupOptions then clears
        // the answer flags, sets the titles again and enables both options.
        if (currentQuestion == null || !currentQuestion.isChooseAnswer) return;
        if (currentPosition != position) return;
        //重置答题页面
        setupOptions(currentQuestion);

    }

    //外层调用这个，播放动画
    public void scheduleAnimation(int position) {
        // Waits 1000 ms. The position is checked when the delay ends, so a card rebound to another
        // position in the meantime does not play.
        handler.postDelayed(() -> playAnimationAt(position), 1000);
    }

    //播放动画
    private void playAnimationAt(int position) {
        if (position == currentPosition && animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * (非)第一题显示答题进度条
     */
    private void showWithdrawGroup() {
        // One-way: returns when the reward UI is hidden or the group is already shown, and never
        // hides the group.
        if (BaseAnswerFragment.rewardUiHidden)
            return;
        if (withdrawVisible)
            return;
        withdrawVisible = true;
        withdrawProGroup.setVisibility(VISIBLE);
    }

    private void initAnimators() {
        animatorSet = new AnimatorSet();
        // Over 500 ms, option 1 moves down 19 dp while option 2 moves up 25 dp. When the move
        // ends, both options become invisible and the next option takes their place.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(answerItem1, "translationY", 0f, DeviceUtil.dpToPx(getContext(), 19f));
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(answerItem2, "translationY", 0f, -DeviceUtil.dpToPx(getContext(), 25f));
        animatorSet.playTogether(anim1, anim2);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                answerItemNext.setVisibility(VISIBLE);
                answerItem1.setVisibility(INVISIBLE);
                answerItem2.setVisibility(INVISIBLE);
            }
        });
    }

    private void resetViews() {
        // Cancelling a running AnimatorSet also fires its end listener, which shows the next
        // option and hides both answers. The visibility and translation resets below must
        // therefore come after this call.
        handler.removeCallbacksAndMessages(null);
        if (animatorSet != null) animatorSet.cancel();

        answerItemNext.setVisibility(INVISIBLE);
        answerItemNext.setEnabled(true);

        answerItem1.setVisibility(VISIBLE);
        answerItem2.setVisibility(VISIBLE);

        answerItem1.setTranslationY(0f);
        answerItem2.setTranslationY(0f);
    }

    //答题选项设置
    private void setupOptions(AnswerQustionResponse.AnswerQuestionBean bean) {
        //数据重置
        bean.isChooseAnswer = false;
        // Binding writes to the bean itself, so a question bound again always counts as
        // unanswered.
        bean.isAnswerRight = false;
        //答案选项
        List<String> options = bean.optionsBeanList;
        // Needs at least two options; with a null list or a shorter one, the titles and enabled
        // state stay as they were.
        if (options != null && options.size() > 1) {
            answerItem1.setTitle(options.get(0));
            answerItem2.setTitle(options.get(1));
            setOptionsEnabled(true);
        }
    }

    private void bindOptionClick(AnswerQuestionItemView itemView, AnswerQustionResponse.AnswerQuestionBean bean, int position) {
        itemView.setOnClickListener(v -> onOptionChosen(bean, itemView, position, v));
    }

    private void onOptionChosen(AnswerQustionResponse.AnswerQuestionBean bean, AnswerQuestionItemView view, int position, View v) {
        // Both options are disabled first, so only the first tap on a question is counted.
        setOptionsEnabled(false);
        bean.isChooseAnswer = true;
        hideClickGuide();

        // The answer is judged by comparing the tapped option's displayed title with bean.answer.
        boolean isRight = view.getAnswerTitle().equals(bean.answer);
        bean.isAnswerRight = isRight;

        view.setResult(isRight);

        if (onAnswerClickListener != null) {
            onAnswerClickListener.onAnswerSelected(isRight, bean, position);
        }
    }


    private void setOptionsEnabled(boolean enabled) {
        answerItem1.setEnabled(enabled);
        answerItem2.setEnabled(enabled);
    }

    /**
     * 操作引导
     */
    private void showClickGuide(AnswerQustionResponse.AnswerQuestionBean bean) {
        clickGuideLottie.setVisibility(VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clickGuideLottie.getLayoutParams();
        // The guide hand is pinned to whichever option shows the correct answer; if option 1 does
        // not match, it goes to option 2.
        if (answerItem1.getAnswerTitle().equals(bean.answer)) {
            params.topToTop = R.id.view_answer_item_1;
            params.endToEnd = R.id.view_answer_item_1;
        } else {
            params.topToTop = R.id.view_answer_item_2;
            params.endToEnd = R.id.view_answer_item_2;
        }
        clickGuideLottie.setLayoutParams(params);
        // refreshGuide can move a hand that is already playing; checking first keeps its animation
        // from restarting.
        if (!clickGuideLottie.isAnimating()) clickGuideLottie.playAnimation();

    }

    private void hideClickGuide() {
        clickGuideLottie.cancelAnimation();
        clickGuideLottie.setVisibility(GONE);
    }

    //是否展示引导操作
    private boolean shouldShowGuide(int position) {
        // Shows the guide only while still allowed, only at position 0, and only if the new-guide
        // preference is set or the feature switch is off.
        if (!guideAllowed) return false;
        if (position > 0) return false;
        return AnswerPrefs.getInstance().isNewGuideDialog() || !FeatureSwitch.isEnabled();//新手向导或开关关闭时展示
    }

    /**
     * Calls arrive on the UI thread from option taps and next-option taps, and carry the position
     * of the current binding.
     */
    public interface OnAnswerClickListener {
        void onAnswerSelected(boolean isCorrect, AnswerQustionResponse.AnswerQuestionBean question, int position);

        void onNextClick(int position);
    }
}
