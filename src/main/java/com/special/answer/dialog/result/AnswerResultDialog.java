/*
 * Shows a three-card reward dialog: the user taps a card, or a countdown opens a random one, and
 * the opened card plays a Lottie animation carrying the first amount. When that animation ends,
 * the other cards switch to a video background and two choices appear: take the lowest reward,
 * which calls requestReward with closeCallback, or open all rewards, which calls showRewardAd on
 * RewardAdHelper. The tap listener and the countdown handler share the clicked flag and
 * selectedIndex, so only the first of them opens a card per showResult. Results go back through
 * the ResultCallback and ViewStateListener given to showResult, and each step is reported through
 * ResultsPopReport.
 */
package com.special.answer.dialog.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.special.answer.R;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.report.ResultsPopReport;
import com.special.answer.report.RewardPopReport;
import com.special.answer.reward.callback.ViewStateListener;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

public class AnswerResultDialog extends BaseDialog {

    /**
     * Inflated root of the dialog; dismissWithAnimation shrinks and fades this view, and when it
     * is null it dismisses at once instead.
     */
    private View resultView;

    /**
     * These three views are set VISIBLE in listenCardAnimEnd once the opened card's animation
     * finishes.
     */
    private View rewardVideoButton;
    private View lowestRewardText;
    private View videoRewardPrompt;
    private View contentView;
    private AppCompatTextView countdownText;
    private AppCompatImageView topTextImage;
    private AppCompatImageView promptImage;
    private AppCompatImageView handGuideImage;
    private LottieAnimationView bigRedPacketAnim;
    private PulseAnimator pulseAnimator;
    /**
     * Created anew by each showResult with rewardVideoCallback as its callback. It supplies
     * randomInt for the top text and the random card, and receives showRewardAd and requestReward;
     * the handlers null-check it for calls made before showResult.
     */
    private RewardAdHelper rewardDispatcher;
    private ResultCallback resultCallback;
    private ViewStateListener rewardListener;
    /**
     * Holds -1 until openCard stores 0 to 2. openAllClickListener reveals the other two cards only
     * when it is at least 0.
     */
    private int selectedIndex;
    /**
     * Set to 3 only in the constructor and decremented once per countdownHandler tick.
     */
    private int countdown;
    private int activityId;
    private int roundId;
    /**
     * Sum of the second and third amounts only, passed to showRewardAd; the first amount is not
     * included.
     */
    private int totalAmount;
    /**
     * Set by the first openCard call so that a tap and the countdown cannot both open a card.
     */
    private boolean clicked;
    /**
     * Indexed with randomInt(4), so that call must return 0 to 3.
     */
    private final int[] rightTextIds = {
            R.drawable.ans_answer_right_text_1, R.drawable.ans_answer_right_text_2,
            R.drawable.ans_answer_right_text_3, R.drawable.ans_answer_right_text_4};
    // Empty in the first commit, though a card's opening picks one of four: the four top texts
    // are the only ones the area has, so they serve here too.
    private final int[] fallbackTextIds = rightTextIds;
    /**
     * The three arrays are parallel: index i holds card i's image, its opening animation and its
     * amount text.
     */
    private final AppCompatImageView[] redPacketImages = new AppCompatImageView[3];
    private final LottieAnimationView[] redPacketAnims = new LottieAnimationView[3];
    private final AppCompatTextView[] rewardAmountTexts = new AppCompatTextView[3];
    /**
     * These are filled by showResult. The first amount goes on the opened card, the second and
     * third on the other cards after open-all, and the total into the big animation.
     */
    private String firstAmountText;
    private String secondAmountText;
    private String thirdAmountText;
    private String totalAmountText;

    /**
     * Receives the success flag from the lowest-reward request through closeCallback, after the
     * dialog has been dismissed.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * The defaults set here match the reset in showResult, except countdown, which only the
     * constructor sets.
     */
    public AnswerResultDialog(@NonNull Activity activity) {
        super(activity);
        this.clicked = false;
        this.selectedIndex = -1;
        this.countdown = 3;
    }

    /**
     * When FeatureSwitch is disabled, no dialog is shown and rewardListener.onShow is called so
     * the caller can continue. Otherwise the method stores the amounts and callbacks, builds the
     * views and shows the dialog.
     */
    @SuppressLint("DefaultLocale")
    public void showResult(int roundId, int firstAmount, int secondAmount,
                           int thirdAmount, int activityId, ViewStateListener rewardListener,
                           ResultCallback resultCallback) {
        if (!FeatureSwitch.isEnabled()) {
            if (rewardListener != null) {
                rewardListener.onShow();
                return;
            }
            return;
        }
        this.activityId = activityId;
        this.roundId = roundId;
        // Example: first 50, second 100, third 200 gives totalAmount 300, while totalAmountText is
        // built from (50 + 100 + 200) / 100.0 = 3.5.
        this.totalAmount = secondAmount + thirdAmount;

        // Each int amount is divided by 100.0 as a double before formatting; for example, 150
        // becomes 1.5.
        this.firstAmountText = String.format("", Double.valueOf(firstAmount / 100.0d)) + "";
        this.secondAmountText = String.format("", Double.valueOf(secondAmount / 100.0d)) + "";
        this.thirdAmountText = String.format("", Double.valueOf(thirdAmount / 100.0d)) + "";
        this.totalAmountText = String.format("", Double.valueOf((firstAmount + secondAmount + thirdAmount) / 100.0d)) + "";

        this.rewardListener = rewardListener;
        this.resultCallback = resultCallback;
        // Resetting these lets a reused dialog open a card again.
        this.clicked = false;
        this.selectedIndex = -1;
        this.pulseAnimator = new PulseAnimator();

        // rewardDispatcher and pulseAnimator must exist before bindViews, which calls randomInt
        // and starts the wiggle and pulse.
        this.rewardDispatcher = new RewardAdHelper(activity, activityId, this.rewardVideoCallback);
        this.resultView = inflateView(R.layout.ans_answer_right_result_dialog);
        bindViews(this.resultView);
        setContentView(this.resultView);
        super.show();

        // One pop event is reported per card, with reward types 1, 2 and 3 from rewardTypeFor.
        ResultsPopReport.reportResultsPop((byte) 1, rewardTypeFor(0), activityId, "");
        ResultsPopReport.reportResultsPop((byte) 1, rewardTypeFor(1), activityId, "");
        ResultsPopReport.reportResultsPop((byte) 1, rewardTypeFor(2), activityId, "");
    }

    /**
     * Looks up every view, then wires the listeners, picks a random top text, starts the card and
     * hand animations, and schedules the first countdown tick.
     */
    private void bindViews(View contentView) {
        this.contentView = contentView.findViewById(R.id.view_ar_content);
        this.redPacketImages[0] = contentView.findViewById(R.id.iv_ar_red_pkg_1);
        this.redPacketImages[1] = contentView.findViewById(R.id.iv_ar_red_pkg_2);
        this.redPacketImages[2] = contentView.findViewById(R.id.iv_ar_red_pkg_3);
        this.redPacketAnims[0] = contentView.findViewById(R.id.lottie_ar_red_pkg_1);
        this.redPacketAnims[1] = contentView.findViewById(R.id.lottie_ar_red_pkg_2);
        this.redPacketAnims[2] = contentView.findViewById(R.id.lottie_ar_red_pkg_3);
        this.rewardAmountTexts[0] = contentView.findViewById(R.id.tv_ar_reward_amount_1);
        this.rewardAmountTexts[1] = contentView.findViewById(R.id.tv_ar_reward_amount_2);
        this.rewardAmountTexts[2] = contentView.findViewById(R.id.tv_ar_reward_amount_3);
        this.topTextImage = contentView.findViewById(R.id.iv_ar_top_text);
        this.handGuideImage = contentView.findViewById(R.id.iv_ar_hand_guild);
        this.promptImage = contentView.findViewById(R.id.iv_ar_prompt);
        this.countdownText = contentView.findViewById(R.id.tv_ar_countdown);
        this.videoRewardPrompt = contentView.findViewById(R.id.tv_ar_video_reward_prompt);
        this.rewardVideoButton = contentView.findViewById(R.id.ll_ar_reward_video_btn);
        this.lowestRewardText = contentView.findViewById(R.id.tv_ar_video_reward_lowest);
        this.bigRedPacketAnim = contentView.findViewById(R.id.lottie_ar_big_red_pkg);

        // Every card starts on redPacketClickListener; bindCardClicks replaces these listeners
        // once a card opens.
        for (int i = 0; i < 3; i++) {
            this.redPacketImages[i].setOnClickListener(this.redPacketClickListener);
            // A listener is attached to each card's animation, but only the animation that
            // openCard plays will end and run it.
            listenCardAnimEnd(this.redPacketAnims[i]);
        }

        // Both buttons are wired now even though listenCardAnimEnd shows them only later.
        this.rewardVideoButton.setOnClickListener(this.openAllClickListener);
        this.lowestRewardText.setOnClickListener(this.lowestRewardClickListener);
        this.topTextImage.setImageResource(this.rightTextIds[this.rewardDispatcher.randomInt(4)]);
        // Card 0 is passed as leftImage, card 2 as middleImage and card 1 as rightImage, so cards
        // 0 and 2 grow while card 1 shrinks, then the other way round.
        this.pulseAnimator.startWiggle(this.redPacketImages[0], this.redPacketImages[2], this.redPacketImages[1]);
        this.pulseAnimator.startPulse(this.handGuideImage);
        this.countdownText.setText(String.valueOf(this.countdown));
        // With countdown at 3, the ticks show 2, 1 and 0 at one, two and three seconds; the tick
        // at four seconds sees 0 and opens a random card.
        this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * When the opened card's animation ends, this swaps the cards to their opened state and
     * replaces the countdown with the reward choices.
     */
    private void listenCardAnimEnd(final LottieAnimationView animationView) {
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (AnswerResultDialog.this.redPacketAnims == null) {
                    AnswerResultDialog.this.dismissSafely();
                    if (AnswerResultDialog.this.rewardListener != null) {
                        AnswerResultDialog.this.rewardListener.onShow();
                        return;
                    }
                    return;
                }

                // The finished animation is matched to its card by reference. That card shows the
                // open background and firstAmountText, and the others show the video background.
                for (int i = 0; i < AnswerResultDialog.this.redPacketAnims.length; i++) {
                    if (animationView != AnswerResultDialog.this.redPacketAnims[i]) {
                        AnswerResultDialog.this.redPacketImages[i].setImageResource(R.drawable.ans_answer_right_card_video_bg);
                    } else {
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        AnswerResultDialog.this.redPacketImages[i].setVisibility(0);
                        AnswerResultDialog.this.redPacketImages[i].setImageResource(R.drawable.ans_answer_right_card_red_pkg_open_bg);
                        AnswerResultDialog.this.rewardAmountTexts[i].setVisibility(0);
                        AnswerResultDialog.this.rewardAmountTexts[i].setText(AnswerResultDialog.this.firstAmountText);
                        animationView.setVisibility(8);
                    }
                }

                AnswerResultDialog.this.topTextImage.setImageResource(
                        AnswerResultDialog.this.fallbackTextIds[AnswerResultDialog.this.rewardDispatcher.randomInt(4)]);
                AnswerResultDialog.this.promptImage.setVisibility(8);
                AnswerResultDialog.this.countdownHandler.removeCallbacksAndMessages(null);
                AnswerResultDialog.this.countdownText.setVisibility(8);
                AnswerResultDialog.this.videoRewardPrompt.setVisibility(0);
                AnswerResultDialog.this.rewardVideoButton.setVisibility(0);
                AnswerResultDialog.this.lowestRewardText.setVisibility(0);

                // Two pops are reported with reward type 0 as the choices appear.
                ResultsPopReport.reportResultsPop((byte) 4, (byte) 0, AnswerResultDialog.this.activityId, "");
                ResultsPopReport.reportResultsPop((byte) 7, (byte) 0, AnswerResultDialog.this.activityId, "");
            }
        });
    }

    /**
     * Opens a card once per showing. It stops the countdown, hides the card image, plays that
     * card's Lottie animation with the amount and rebinds the card clicks.
     */
    private void openCard(int selected, String amount) {
        // A tap and a countdown tick can both arrive; only the first caller gets past this check.
        if (this.clicked) {
            return;
        }
        this.clicked = true;
        this.selectedIndex = selected;
        if (this.countdownHandler != null) {
            this.countdownHandler.removeCallbacksAndMessages(null);
        }
        // A null countdownText means bindViews never ran, so there is nothing to animate; the
        // dialog is dismissed and the caller is released through onShow.
        if (this.countdownText == null) {
            dismissSafely();
            if (this.rewardListener != null) {
                this.rewardListener.onShow();
                return;
            }
            return;
        }

        this.countdownText.setVisibility(8);
        ImageView imageView = this.redPacketImages[selected];
        LottieAnimationView animationView = this.redPacketAnims[selected];
        // The wiggle leaves cards part-way through a scale, so all three are set back to 1.0
        // before the wiggle is stopped.
        for (int i = 0; i < this.redPacketImages.length; i++) {
            this.redPacketImages[i].setScaleX(1.0f);
            this.redPacketImages[i].setScaleY(1.0f);
        }

        // 4 is View.INVISIBLE, so the image keeps its layout space while the animation shows in
        // its place.
        imageView.setVisibility(4);
        animationView.setVisibility(0);
        this.pulseAnimator.stopWiggle();
        this.pulseAnimator.stopPulse(this.handGuideImage);
        // The TextDelegate replaces the text of the animation's NAME text layer with the amount.
        TextDelegate delegate = new TextDelegate(animationView);
        delegate.setText("NAME", amount);
        animationView.setTextDelegate(delegate);
        animationView.playAnimation();
        bindCardClicks(selected);
        ResultsPopReport.reportResultsPop((byte) 3, rewardTypeFor(selected), this.activityId, this.firstAmountText);
    }

    // After opening, the chosen card takes the lowest reward and the others open all rewards.
    private void bindCardClicks(int selected) {
        // Example: if selected is 2, cards 0 and 1 get openAllClickListener and card 2 gets
        // lowestRewardClickListener.
        for (int i = 0; i < 3; i++) {
            if (i == selected) {
                this.redPacketImages[i].setOnClickListener(this.lowestRewardClickListener);
            } else {
                this.redPacketImages[i].setOnClickListener(this.openAllClickListener);
            }
        }
    }

    /**
     * Does nothing before showResult has created rewardDispatcher.
     */
    private void submitReward() {
        if (this.rewardDispatcher != null) {
            this.rewardDispatcher.showRewardAd(this.roundId, this.totalAmount, (byte) 25, null);
        }
    }

    /**
     * Shrinks and fades the root over 500 ms, then dismisses and reports
     * onVisibilityChanged(true). If the view is missing, it dismisses at once and calls onShow
     * instead.
     */
    private void dismissWithAnimation() {
        if (this.resultView == null) {
            dismissSafely();
            if (this.rewardListener != null) {
                this.rewardListener.onShow();
                return;
            }
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.resultView, "scaleX", 1.0f, 0.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.resultView, "scaleY", 1.0f, 0.0f);
        ObjectAnimator hide = ObjectAnimator.ofFloat(this.resultView, "alpha", 1.0f, 0.0f);
        animatorSet.setDuration(500L);
        animatorSet.playTogether(scaleX, scaleY, hide);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                super.onAnimationEnd(animation, isReverse);
                AnswerResultDialog.this.dismissSafely();
                if (AnswerResultDialog.this.rewardListener != null) {
                    AnswerResultDialog.this.rewardListener.onVisibilityChanged(true);
                }
            }
        });
    }

    /**
     * Dismisses only while the dialog is showing, and prints and swallows any exception so that
     * the listener calls after it still run.
     */
    private void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps card index 0, 1 and 2 to report type 1, 2 and 3; any other value also gives 1.
     */
    private byte rewardTypeFor(int selected) {
        if (selected == 2) {
            return 3;
        }
        return selected == 1 ? (byte) 2 : (byte) 1;
    }

    // Counts down once a second and opens a random card when it reaches zero.
    private final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        // Each tick either opens a card when countdown is 0, or decrements and redisplays the
        // count and schedules the next tick after 1000 ms. A random index from randomInt(3) is
        // used when rewardDispatcher exists, otherwise card 0.
        @Override
        public void handleMessage(Message msg) {
            if (AnswerResultDialog.this.countdown == 0) {
                if (AnswerResultDialog.this.countdownHandler != null) {
                    AnswerResultDialog.this.countdownHandler.removeCallbacksAndMessages(null);
                }
                int index = AnswerResultDialog.this.rewardDispatcher != null ?
                        AnswerResultDialog.this.rewardDispatcher.randomInt(3) : 0;
                AnswerResultDialog.this.openCard(index, AnswerResultDialog.this.firstAmountText);
            } else {
                AnswerResultDialog.this.countdown--;
                if (AnswerResultDialog.this.countdownText != null) {
                    AnswerResultDialog.this.countdownText.setText(String.valueOf(AnswerResultDialog.this.countdown));
                }
                if (AnswerResultDialog.this.countdownHandler != null) {
                    AnswerResultDialog.this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    };
    /**
     * Reports the choice, then asks rewardDispatcher for the reward; closeCallback dismisses the
     * dialog and passes the result to resultCallback.
     */
    private final View.OnClickListener lowestRewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ResultsPopReport.reportResultsPop((byte) 8, (byte) 0, AnswerResultDialog.this.activityId, "");
            if (AnswerResultDialog.this.rewardDispatcher != null) {
                AnswerResultDialog.this.rewardDispatcher.requestReward(AnswerResultDialog.this.closeCallback);
            }
            RewardPopReport.reportRewardPop((byte) 5);
        }
    };

    /**
     * Maps the tapped view's id to card index 0, 1 or 2. The report runs even if openCard returned
     * early, and an unmatched id opens nothing and is reported as type 1.
     */
    private final View.OnClickListener redPacketClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int rewardType = 0;
            if (v.getId() == R.id.iv_ar_red_pkg_1) {
                AnswerResultDialog.this.openCard(0, AnswerResultDialog.this.firstAmountText);
            } else if (v.getId() == R.id.iv_ar_red_pkg_2) {
                AnswerResultDialog.this.openCard(1, AnswerResultDialog.this.firstAmountText);
                rewardType = 1;
            } else if (v.getId() == R.id.iv_ar_red_pkg_3) {
                AnswerResultDialog.this.openCard(2, AnswerResultDialog.this.firstAmountText);
                rewardType = 2;
            }

            ResultsPopReport.reportResultsPop((byte) 2, AnswerResultDialog.this.rewardTypeFor(rewardType),
                    AnswerResultDialog.this.activityId, "");
        }
    };

    /**
     * Removes every card's click listener so later taps do nothing. It reveals the two unopened
     * cards, switches the top image and starts the reward ad for totalAmount.
     */
    private final View.OnClickListener openAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ResultsPopReport.reportResultsPop((byte) 5, (byte) 0, AnswerResultDialog.this.activityId, "");
            for (int i = 0; i < 3; i++) {
                AnswerResultDialog.this.redPacketImages[i].setOnClickListener(null);
            }

            // Example: with selectedIndex 1, card 0 gets secondAmountText and card 2 gets
            // thirdAmountText. With -1, meaning no card was opened yet, no card is revealed.
            if (AnswerResultDialog.this.selectedIndex >= 0) {
                boolean usedSecond = false;
                for (int i = 0; i < 3; i++) {
                    if (i != AnswerResultDialog.this.selectedIndex) {
                        AnswerResultDialog.this.redPacketImages[i].setImageResource(R.drawable.ans_answer_right_card_red_pkg_open_bg);
                        AnswerResultDialog.this.rewardAmountTexts[i].setVisibility(View.VISIBLE);
                        if (!usedSecond) {
                            AnswerResultDialog.this.rewardAmountTexts[i].setText(AnswerResultDialog.this.secondAmountText);
                            usedSecond = true;
                        } else {
                            AnswerResultDialog.this.rewardAmountTexts[i].setText(AnswerResultDialog.this.thirdAmountText);
                        }
                    }
                }
            }

            AnswerResultDialog.this.topTextImage.setImageResource(R.drawable.ans_answer_right_open_get_all_reward);
            AnswerResultDialog.this.submitReward();
        }
    };
    /**
     * Passed to RewardAdHelper in showResult; it turns the reward video's outcome into the
     * dialog's closing steps.
     */
    private final ViewStateListener rewardVideoCallback = new ViewStateListener() {
        @Override
        public void onShow() {
            AnswerResultDialog.this.dismissSafely();
            if (AnswerResultDialog.this.rewardListener != null) {
                AnswerResultDialog.this.rewardListener.onShow();
            }
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onVisibilityChanged(boolean rewarded) {
            Logger.debug("AnswerResultDialog", "RewardVideo isRewardVerify = " + rewarded);
            // On a verified reward, the cards are hidden and the big animation plays with
            // totalAmountText; when it ends, dismissWithAnimation closes the dialog and reports
            // onVisibilityChanged(true).
            if (rewarded) {
                AnswerResultDialog.this.contentView.setVisibility(8);
                AnswerResultDialog.this.bigRedPacketAnim.setVisibility(0);
                TextDelegate delegate = new TextDelegate(AnswerResultDialog.this.bigRedPacketAnim);
                delegate.setText("NAME", AnswerResultDialog.this.totalAmountText);
                AnswerResultDialog.this.bigRedPacketAnim.setTextDelegate(delegate);
                AnswerResultDialog.this.bigRedPacketAnim.playAnimation();
                AnswerResultDialog.this.bigRedPacketAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnswerResultDialog.this.dismissWithAnimation();
                    }
                });
                ResultsPopReport.reportResultsPop((byte) 6, (byte) 0, AnswerResultDialog.this.activityId, AnswerResultDialog.this.totalAmountText);
                return;
            }

            // Without the reward, a toast is shown and the dialog closes at once, reporting
            // onVisibilityChanged(false).
            ToastUtils.showToast(BaseApplication.getContext(), "");
            AnswerResultDialog.this.dismissSafely();
            if (AnswerResultDialog.this.rewardListener != null) {
                AnswerResultDialog.this.rewardListener.onVisibilityChanged(false);
            }
        }
    };
    /**
     * Dismisses before forwarding, so resultCallback runs with the dialog already closed.
     */
    private final ResultCallback closeCallback = new ResultCallback() {
        @Override
        public void onResult(boolean success) {
            AnswerResultDialog.this.dismissSafely();
            if (AnswerResultDialog.this.resultCallback != null) {
                AnswerResultDialog.this.resultCallback.onResult(success);
            }
        }
    };
}
