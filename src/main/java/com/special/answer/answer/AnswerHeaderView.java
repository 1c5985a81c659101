/*
 * Draws the header above the quiz: the question as text or an image, counters for levels, right
 * answers and pairs, a withdrawal progress bar with highlighted guide text and a cash icon, and
 * barrages. updateProgress feeds LotteryCountdown first and then draws either the normal progress
 * or the full countdown state. loadBarrages fetches the barrage list once, splits it by amount,
 * passes small entries to the in-layout BarrageView and keeps big entries for showBigBarrage.
 * showBigBarrage animates a big entry in a TextView supplied by setBigBarrageView on every second
 * call. The static rewardUiHidden flag blocks the reward-related parts.
 */
package com.special.answer.answer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.home.BaseAnswerFragment;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.util.ScreenScaleUtil;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.utils.DebugLog;
import com.special.utils.DrawableUtils;
import com.special.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AnswerHeaderView extends LinearLayout {
    /**
     * Holds the constructor's context, which is used to build the title background.
     */
    private Context context;
    //大标题文字
    private TextView questionTitleView;
    //大标题图片
    private ImageView questionImage;
    //闯关成功布局及闯关数
    private RelativeLayout levelPassedLayout;
    private TextView levelText;
    //答对数量
    private TextView rightNumText;
    //配对布局
    private RelativeLayout pairedLayout;
    //配对数量
    private TextView pairedNumText;
    private ProgressBar progressBar;
    //引导文字
    private TextView guideTipsText;
    private TextView progressText;
    private TextView progressAllText;
    //获取现金操作红色小图标
    private ImageView redCashIcon;
    //达到条件以后显示的lottie动画效果
    private LottieAnimationView redCashAnim;

    /**
     * The small barrage view comes from this layout; the big barrage TextView is supplied from
     * outside through setBigBarrageView.
     */
    private BarrageView smallBarrageView;
    private TextView bigBarrageView;


    //点击配对监听器
    private OnPairClickListener pairClickListener;
    //点击现金监听器
    private OnRedCashClickListener redCashClickListener;

    /**
     * Both lists stay null until the first successful load and are replaced by new lists on each
     * later success.
     */
    private List<BarrageListResponse.DataBean> smallBarrages;
    private List<BarrageListResponse.DataBean> bigBarrages;
    private AnimatorSet barrageAnimator;

    /**
     * Counts showBigBarrage calls; only even counts show a barrage.
     */
    private int bigBarrageCounter;
    private RelativeLayout guideRedLayout;
    /**
     * Round-robin cursor into bigBarrages, reset to 0 whenever the lists are rebuilt.
     */
    private int nextBigIndex;

    public AnswerHeaderView(Context context) {
        this(context, null);
    }

    public AnswerHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize();
    }

    private void initialize() {
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.view_answer_header, this);
        questionTitleView = rootView.findViewById(R.id.tv_question_title);
        questionImage = rootView.findViewById(R.id.iv_question_title);
        levelPassedLayout = rootView.findViewById(R.id.layout_level_passed);
        levelText = rootView.findViewById(R.id.tv_level);
        rightNumText = rootView.findViewById(R.id.tv_answer_right);
        pairedLayout = rootView.findViewById(R.id.paird_view);
        pairedNumText = rootView.findViewById(R.id.paird_num);
        smallBarrageView = rootView.findViewById(R.id.barrage_small_view);
        progressBar = rootView.findViewById(R.id.progress_bar_cg);
        guideTipsText = rootView.findViewById(R.id.tv_guess_tips);
        progressText = rootView.findViewById(R.id.tv_progress);
        progressAllText = rootView.findViewById(R.id.tv_progress_all);
        redCashIcon = rootView.findViewById(R.id.red_cg_icon);
        redCashAnim = rootView.findViewById(R.id.red_cg_anim);
        guideRedLayout = rootView.findViewById(R.id.layout_guide_red);
        // Must follow the lookups above; its null checks would otherwise skip every view.
        updateGuideVisibility();
        redCashIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the current guide text as a toast and then notifies the listener.
                ToastUtils.showToast(getContext(), String.valueOf(guideTipsText.getText()));
                if (redCashClickListener != null)
                    redCashClickListener.onRedCashClick();
            }
        });
        //标题区域
        questionTitleView.setText("");
        // The title gets a rounded background with radius 4 in the title background color.
        GradientDrawable drawable = DrawableUtils.createRoundedDrawable(context, 4f, getResources().getColor(R.color.answer_question_title_bg_color));
        questionTitleView.setBackground(drawable);
        //配对区域
        pairedNumText.setText(" ");
        // Pair taps are forwarded to the listener only if one is set; otherwise they are ignored.
        pairedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pairClickListener != null)
                    pairClickListener.onPairClick();
            }
        });
    }

    private void updateGuideVisibility() {
        // When the reward UI is hidden, the guide area is hidden and the small barrage data is
        // cleared. The other branch only shows the views again and does not reload or restart
        // barrages.
        if (BaseAnswerFragment.rewardUiHidden) {
            if (null != guideRedLayout) {
                guideRedLayout.setVisibility(GONE);
            }
            if (null != guideTipsText) {
                guideTipsText.setVisibility(GONE);
            }
            if (null != smallBarrageView) {
                smallBarrageView.setData(null);
            }

        } else {
            if (null != guideRedLayout) {
                guideRedLayout.setVisibility(VISIBLE);
            }
            if (null != guideTipsText) {
                guideTipsText.setVisibility(VISIBLE);
            }
        }
    }

    //设置大标题文字
    public void setTitle(String title) {
        // An empty title is ignored and leaves the previous text or image in place.
        if (TextUtils.isEmpty(title) || questionTitleView == null) return;
        if (questionImage != null) {
            questionImage.setVisibility(GONE);
        }
        questionTitleView.setVisibility(VISIBLE);
        //适配后的textSize
        float extraSize;
        float heightScale = ScreenScaleUtil.getHeightScale();
        // extraSize is the height scale when it is below 1 and 1 otherwise, so text only shrinks
        // on short screens. For example, a 25-character title with height scale 0.9 and tall scale
        // 1 gets 18 × 1 × 0.9 = 16.2 dp.
        if (!(heightScale >= 1))
            extraSize = ScreenScaleUtil.getHeightScale();
        else
            extraSize = 1;
        int titleLength = title.length();
        //设置合适的textSize
        if (titleLength > 40) {
            float baseSize = ScreenScaleUtil.isTallScreen() ? 17f : 16f;
            questionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseSize * ScreenScaleUtil.getTallScale() * extraSize);
        } else if (titleLength > 30) {
            questionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f * ScreenScaleUtil.getTallScale() * extraSize);
        } else if (titleLength > 20) {
            questionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f * ScreenScaleUtil.getTallScale() * extraSize);
        } else {
            questionTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f * ScreenScaleUtil.getTallScale() * extraSize);
        }
        questionTitleView.setText(title);
    }

    //设置大标题图片
    public void setImageTitle(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl) || questionImage == null) return;
        if (questionTitleView != null) {
            questionTitleView.setVisibility(GONE);
        }
        if (questionImage != null) {
            questionImage.setVisibility(VISIBLE);
        }
        // The cast assumes an Activity context; the image is not loaded while that activity is
        // finishing.
        if (!isActivityInvalid((Activity) getContext())) {
            Glide.with(getContext()).load(imgUrl).into(questionImage);
        }
    }

    private boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    //设置题目完成数量
    public void setQuestionTotalNum(int totalQuestionNum) {
        // Negative counts are ignored; the level layout becomes visible on the first valid count.
        if (totalQuestionNum < 0 || levelPassedLayout == null) return;
        String str = String.valueOf(totalQuestionNum);
        levelText.setText(str);
        levelPassedLayout.setVisibility(VISIBLE);
    }

    //设置答对数量
    public void setQuestionRightNum(int rightNum) {
        if (rightNum < 0) return;
        if (rightNumText != null) {
            String str = String.valueOf(rightNum);
            rightNumText.setText(str);
        }
    }

    //设置配对数量
    public void setQuestionPairdNum(int pairdNum) {
        if (pairdNum < 0 || pairedLayout == null) return;
        // The trailing space matches the single-space placeholder set in initViews.
        String str = String.valueOf(pairdNum) + " ";
        pairedNumText.setText(str);
    }

    //设置进度条状态
    public void updateProgress(int progress, int maxProgress) {
        // The countdown is updated first, so isActive below already reflects these values.
        LotteryCountdown.getInstance().update(progress, maxProgress);
        if (!LotteryCountdown.getInstance().isActive()) {
            progressBar.setMax(maxProgress);
            progressBar.setProgress(progress);
            progressText.setText(String.valueOf(progress));
            progressAllText.setText(String.valueOf(maxProgress));

            // For example, progress 3 of 10 puts "7" into the tip string, and the first occurrence
            // of "7" in the result is colored.
            String indexStr = String.valueOf(maxProgress - progress);
            String guideStr = getContext().getResources().getString(R.string.headview_tips1, String.valueOf(indexStr));

            //获取关键字index
            int index = guideStr.indexOf(indexStr);
            // The second span covers two characters starting at the first occurrence of this
            // keyword.
            int cashIndex = guideStr.indexOf("提现");

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(guideStr);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E7712A));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E7712A));

            //设置关键字颜色
            stringBuilder.setSpan(colorSpan1, index, index + indexStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(colorSpan2, cashIndex, cashIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //赋值给控件
            guideTipsText.setText(stringBuilder);


            // In the normal state the static icon is shown and the finished animation is stopped
            // and hidden.
            redCashIcon.setVisibility(VISIBLE);


            redCashAnim.setVisibility(GONE);
            redCashAnim.cancelAnimation();
        } else {
            // In the countdown state both the bar and the two labels show the base progress, so
            // the bar appears full.
            progressBar.setMax(LotteryCountdown.getInstance().getBaseProgress());
            progressBar.setProgress(LotteryCountdown.getInstance().getBaseProgress());
            progressText.setText(String.valueOf(LotteryCountdown.getInstance().getBaseProgress()));
            progressAllText.setText(String.valueOf(LotteryCountdown.getInstance().getBaseProgress()));
            guideTipsText.setText(R.string.headview_tips2);

            redCashIcon.setVisibility(GONE);
            redCashAnim.setVisibility(VISIBLE);
            redCashAnim.playAnimation();

            // The listener is set again on every active update and replaces the earlier one. A tap
            // only acts when the view is hosted in HomeActivity: it switches to the task tab and
            // then notifies the listener.
            redCashAnim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof HomeActivity) {
                        HomeActivity activity = (HomeActivity) v.getContext();
                        if (activity != null) {
                            activity.switchToTaskTab();
                            if (redCashClickListener != null)
                                redCashClickListener.onRedCashClick();
                        }
                    }
                }
            });
        }
    }

    /**
     * Pulses the cash icon once after a reward was added to the balance.
     */
    public void playRewardAnimation() {
        // Plays the coin scale animation on the static icon only; nothing happens while the reward
        // UI is hidden.
        if (BaseAnswerFragment.rewardUiHidden) return;
        redCashIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.scale_coin));
    }

    /**
     * 配对区域监听器接口
     */
    public void setPairOnClickInf(OnPairClickListener inf) {
        pairClickListener = inf;
    }

    /**
     * 获取现金区域监听器接口
     */
    public void setRedCashOnClickInf(OnRedCashClickListener inf) {
        redCashClickListener = inf;
    }

    //加载弹幕请求
    public void loadBarrages() {
        if (BaseAnswerFragment.rewardUiHidden) return;
        // Fetches only while no small barrages are held, so a response with big entries only
        // leaves the list empty and a later call fetches again.
        if (smallBarrages != null && smallBarrages.size() > 0) return;

        ApiClient.getInstance().getBarrageList(new BaseRequestCallback<BarrageListResponse>() {

            @Override
            public void handleFailure(int errorCode, String msg) {
                DebugLog.logWarn("barrage", " 获取弹幕列表失败 errorCode：" + errorCode);
            }

            @Override
            public void handleSuccess(BarrageListResponse barrageListResponse) {
                if (barrageListResponse == null) return;
                DebugLog.logWarn("barrage", " 获取弹幕列表成功");
                // A null or empty response keeps the previous lists.
                if (barrageListResponse.data == null || barrageListResponse.data.size() <= 0)
                    return;

                smallBarrages = new ArrayList<>();
                bigBarrages = new ArrayList<>();
                // The cursor is reset together with the new lists so it stays within bigBarrages.
                nextBigIndex = 0;
                for (int i = 0; i < barrageListResponse.data.size(); i++) {
                    BarrageListResponse.DataBean bean = barrageListResponse.data.get(i);
                    // Amounts below 300 are small and all others are big; for example, 299.5 is
                    // small and 300 is big.
                    boolean isLess = bean.amount < 300;
                    if (isLess)
                        smallBarrages.add(bean);
                    else
                        bigBarrages.add(bean);
                }

                //更新小弹幕控件数据并展示
                if (smallBarrageView != null && smallBarrages.size() > 0) {
                    // Small barrages start scrolling only when at least one exists and the view
                    // was found.
                    smallBarrageView.setData(smallBarrages);
                    smallBarrageView.start();
                }

            }
        });
    }

    public void setBigBarrageView(TextView bigBarrageView) {
        this.bigBarrageView = bigBarrageView;
    }

    public void showBigBarrage() {
        if (BaseAnswerFragment.rewardUiHidden) return;
        // The counter rises on every call, so barrages appear on the 2nd, 4th and later even
        // calls, and only once a big barrage view is set.
        bigBarrageCounter++;
        if (bigBarrageCounter % 2 == 0 && bigBarrageView != null) {
            BarrageListResponse.DataBean curBigBarrage = getNextRandomBigbarrage();
            // Returns while no big barrages are loaded; the counter has still moved on.
            if (curBigBarrage == null) return;

            // At most one decimal digit and no forced zeros, so 512.5 gives "512.5" and 300.0
            // gives "300".
            DecimalFormat decimalFormat = new DecimalFormat("#####.#");//最多保留一位小数
            String nickName = curBigBarrage.nickname;
            String amount = decimalFormat.format(curBigBarrage.amount) + "元";
            String barrageText = getContext().getResources().getString(R.string.barrage_forma2, nickName, amount);

            //获取关键字index
            int index1 = barrageText.indexOf(nickName);
            int index3 = barrageText.indexOf(amount);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(barrageText);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_F9D448));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_F9D448));

            //设置关键字颜色
            stringBuilder.setSpan(colorSpan1, index1, index1 + nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(colorSpan2, index3, index3 + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            bigBarrageView.setText(stringBuilder);

            // Timeline: scale in for 800 ms, hold for 1500 ms through the empty value animator,
            // then scale out for 800 ms, about 3100 ms in all. The accelerate interpolator set on
            // the set applies to every child.
            barrageAnimator = new AnimatorSet();
            ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(bigBarrageView, "scaleX", 0.1f, 1f);
            scaleAnimX.setDuration(800);
            ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(bigBarrageView, "scaleY", 0.1f, 1f);
            scaleAnimY.setDuration(800);

            ObjectAnimator scaleAnimX2 = ObjectAnimator.ofFloat(bigBarrageView, "scaleX", 1f, 0f);
            scaleAnimX2.setDuration(800);
            ObjectAnimator scaleAnimY2 = ObjectAnimator.ofFloat(bigBarrageView, "scaleY", 1f, 0f);
            scaleAnimY2.setDuration(800);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(1500);

            barrageAnimator.setInterpolator(new AccelerateInterpolator());
            barrageAnimator.play(scaleAnimX).with(scaleAnimY);
            barrageAnimator.play(valueAnimator).after(scaleAnimX);
            barrageAnimator.play(scaleAnimX2).with(scaleAnimY2).after(valueAnimator);
            barrageAnimator.start();


            // Added after start, but the scale-out only begins after about 2300 ms, so its start
            // and end callbacks still fire. The view is made visible when the scale-out starts and
            // invisible when it ends.
            scaleAnimX2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bigBarrageView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    bigBarrageView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


            // Made visible at once so that the scale-in can be seen.
            bigBarrageView.setVisibility(VISIBLE);


        }
    }


    private BarrageListResponse.DataBean getNextRandomBigbarrage() {
        BarrageListResponse.DataBean curBigBarrage = null;
        if (bigBarrages != null && bigBarrages.size() > 0) {
            // Cycles through the list and wraps to the start; with three entries, calls return
            // indexes 0, 1, 2, 0.
            curBigBarrage = bigBarrages.get(nextBigIndex);
            nextBigIndex = (nextBigIndex + 1) < bigBarrages.size() ? (nextBigIndex + 1) : 0;
        }
        return curBigBarrage;
    }


    public interface OnPairClickListener {
        void onPairClick();
    }

    public interface OnRedCashClickListener {
        void onRedCashClick();
    }

    /**
     * Exposes the small barrage view so callers can control it directly.
     */
    public BarrageView getSmallBarrageView() {
        return smallBarrageView;
    }
}
