/*
 * A progress panel toward a cash-out, fed by ValuesCallback.onValuesChanged and tied to the
 * LotteryCountdown singleton. Each update is passed to the countdown first, and the countdown's
 * active state then picks between a progress display with a colored tip and a full bar with a
 * playing animation that switches the home screen to its task tab. A click on the guide area
 * slides the progress strip in or out through two cached animators and also notifies the optional
 * RedCashClickListener. The shared state is the expanded flag, the cached animators and the single
 * listener field.
 */
package com.special.answer.answer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.home.BaseAnswerFragment;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.utils.ScreenUtils2;

public class AnswerWithdrawProgressView extends LinearLayout implements ValuesCallback {
    private ProgressBar progressBar;
    private TextView tipsText;
    private TextView progressText;
    private TextView progressAllText;
    private LottieAnimationView redAnim;
    private RelativeLayout guideLayout;
    private LinearLayout progressLayout;
    private View bgView;

    private Context context;

    /**
     * Starts true, so the first toggleExpand collapses the panel.
     */
    private boolean expanded = true;
    /**
     * Both animators are built lazily on the first toggle in each direction and then reused, so
     * their start and end values keep the widths measured at that moment.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;

    public AnswerWithdrawProgressView(Context context) {
        this(context, null);
    }

    public AnswerWithdrawProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerWithdrawProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setup();
        // Registered in every constructor and never removed here, so the countdown keeps a
        // soft reference to this view.
        LotteryCountdown.getInstance().setRewardView(this);
    }

    private void setup() {
        inflateViews();
    }

    private void inflateViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_withdraw_progress, this);
        progressBar = view.findViewById(R.id.progress_bar_cg);
        tipsText = view.findViewById(R.id.tv_guess_tips);
        progressText = view.findViewById(R.id.tv_progress);
        progressAllText = view.findViewById(R.id.tv_progress_all);

        redAnim = view.findViewById(R.id.red_cg_anim);
        guideLayout = view.findViewById(R.id.layout_guide_red);
        progressLayout = view.findViewById(R.id.layout_progress_answer);

        bgView = view.findViewById(R.id.view_bg);

        // BaseAnswerFragment.hidden is read only once, here at inflation; later changes to that
        // flag do not change this view's visibility.
        updateVisibility();

        // The same click both toggles the slide and notifies the listener, so the listener fires
        // for collapse and expand alike.
        guideLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleExpand();

                if (redCashClickListener != null) {
                    redCashClickListener.onRedCashClick();
                }
            }
        });
    }

    private void updateVisibility() {
        if (BaseAnswerFragment.hidden) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onValuesChanged(int answerCount, int totalAnswerCount) {
        // The countdown is updated before it is queried, so isActive below already reflects these
        // counts.
        LotteryCountdown.getInstance().update(answerCount, totalAnswerCount);

        if (!LotteryCountdown.getInstance().isActive()) {
            guideLayout.setVisibility(VISIBLE);
            progressBar.setMax(totalAnswerCount);
            progressBar.setProgress(answerCount);
            progressText.setText(String.valueOf(answerCount));
            progressAllText.setText(String.valueOf(totalAnswerCount));
            // Worked example: total 10 and answered 7 give "3", which is inserted into the tip
            // template and then located again by indexOf so it can be colored.
            String stillNeedCorrectNum = String.valueOf(totalAnswerCount - answerCount);
            String showTips = getContext().getResources().getString(R.string.withdraw_progress_tips, String.valueOf(stillNeedCorrectNum));
            int correctNumStart = showTips.indexOf(stillNeedCorrectNum);
            int withdrawStart = showTips.indexOf("提现");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(showTips);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FF5F00));
            // Two span objects are needed because attaching the same span instance a second time
            // to a Spannable only moves it.
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FF5F00));
            spannableStringBuilder.setSpan(foregroundColorSpan, correctNumStart, correctNumStart + stillNeedCorrectNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan2, withdrawStart, withdrawStart + "提现".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipsText.setText(spannableStringBuilder);
            redAnim.setVisibility(GONE);
            redAnim.cancelAnimation();
        } else {
            // INVISIBLE rather than GONE keeps the guide area's space in the layout while the
            // countdown is active.
            guideLayout.setVisibility(INVISIBLE);
            // Max and progress get the same base value, so the bar is drawn full and both labels
            // show that one number.
            progressBar.setMax(LotteryCountdown.getInstance().getBaseProgress());
            progressBar.setProgress(LotteryCountdown.getInstance().getBaseProgress());
            progressText.setText(String.valueOf(LotteryCountdown.getInstance().getBaseProgress()));
            progressAllText.setText(String.valueOf(LotteryCountdown.getInstance().getBaseProgress()));

            tipsText.setText(R.string.headview_tips2);
            redAnim.setVisibility(VISIBLE);
            redAnim.playAnimation();
            // A new listener replaces the previous one on each update; it acts only when the
            // view's context is a HomeActivity, and then it switches tab before notifying the
            // listener.
            redAnim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof HomeActivity) {
                        HomeActivity mainActivity = (HomeActivity) (v.getContext());
                        if (mainActivity != null) {
                            mainActivity.switchToTaskTab();

                            if (redCashClickListener != null) {
                                redCashClickListener.onRedCashClick();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag flips first, so the branch below builds the animation toward the new state.
     */
    public void toggleExpand() {
        expanded = !expanded;
        int progressLayoutWidth = progressLayout.getWidth();
        // Full background width; the background is resized to this width plus the current scroll
        // value, so it shrinks as the strip slides away.
        int offsetPx = ScreenUtils2.dpToPx(context, 235);
        // Worked example at density 2: a 300px strip plus 15dp (30px) gives 330px; collapsing
        // scrolls from 0 to -330, which shifts the content right out of view, and the background
        // narrows from 470px to 140px.
        int offsetTargetPx = progressLayoutWidth + ScreenUtils2.dpToPx(context, 15);
        if (expanded) {
            if (expandAnimator == null) {
                expandAnimator = new ValueAnimator();
                expandAnimator.setIntValues(-offsetTargetPx, 0);
                expandAnimator.setInterpolator(new AccelerateInterpolator());
                expandAnimator.setDuration(200);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        progressLayout.setScrollX(value);

                        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
                        // The scroll value is negative or zero, so the background width moves
                        // between offsetPx minus the strip distance and offsetPx.
                        layoutParams.width = offsetPx + value;
                        bgView.setLayoutParams(layoutParams);
                    }
                });
            }

            expandAnimator.start();
        } else {
            if (collapseAnimator == null) {
                collapseAnimator = new ValueAnimator();
                collapseAnimator.setIntValues(0, -offsetTargetPx);
                collapseAnimator.setInterpolator(new AccelerateInterpolator());
                collapseAnimator.setDuration(200);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progressLayout.setScrollX((int) animation.getAnimatedValue());

                        int value = (int) animation.getAnimatedValue();
                        progressLayout.setScrollX(value);

                        ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
                        layoutParams.width = offsetPx + value;
                        bgView.setLayoutParams(layoutParams);
                    }
                });
            }

            collapseAnimator.start();
        }
    }

    /**
     * Fired from the guide click and, while the countdown is active, from the animation click
     * after the tab switch.
     */
    public interface RedCashClickListener {
        void onRedCashClick();
    }

    private RedCashClickListener redCashClickListener;

    /**
     * Only one listener is kept; a later call replaces it and null turns notifications off.
     */
    public void setRedCashOnClickInf(RedCashClickListener listener) {
        redCashClickListener = listener;
    }

}
