/*
 * Holds static sign-in state shared by the dialog and the view: today's day index and a
 * day-to-reward map parsed lazily from cloud config. It drives two animations. The first counts an
 * amount between its single and tripled values and reports each step through SignInDayCallback.
 * The second shrinks the view and drops it, then calls onFinished at the end. reset clears this
 * state and the StepReportTimer flags when a SignInView is detached.
 */
package com.special.answer.dialog.signin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.special.answer.answer.StepReportTimer;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class SignInManager {

    /**
     * Zero-based index of today in the seven-day list. A value of -1 means unknown, and
     * isRewardDay then returns false.
     */
    public static int currentDay = -1;
    /**
     * Keyed by the 1-based day number. A stored value of 0 means any amount qualifies.
     */
    private static final Map<Integer, Integer> rewardMap = new TreeMap<>();

    public static void animateAmount(final int currentAmount, final boolean tripleReward, final SignInDayCallback dayCallback) {
        if (dayCallback == null)
            return;
        int dest;
        if (tripleReward) {
            // One past three times the amount. Example: 5 animates from 5 to 16, and the last
            // value reported is at most 15.
            dest = currentAmount * 3 + 1;
        } else {
            // One below a third of the amount, using integer division. Example: 15 animates to 4,
            // so every reported value is at least 5.
            dest = currentAmount / 3 - 1;
        }
        ValueAnimator moneyAnim = ValueAnimator.ofInt(currentAmount, dest);
        moneyAnim.setDuration(1000L);
        final int finalDest = dest;
        moneyAnim.addUpdateListener(valueAnimator -> dispatchAnimValue(tripleReward, finalDest, dayCallback, valueAnimator));
        moneyAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dayCallback.onFinished();
            }
        });
        moneyAnim.start();
    }

    // The animation overshoots by one, so the destination value itself is never reported.
    private static void dispatchAnimValue(boolean tripleReward, int finalDest, SignInDayCallback dayCallback, ValueAnimator valueAnimator) {
        int variation = (Integer) valueAnimator.getAnimatedValue();
        if (tripleReward) {
            if (variation < finalDest)
                dayCallback.onDayAmountChanged(variation);
        } else {
            if (variation > finalDest)
                dayCallback.onDayAmountChanged(variation);
        }
    }

    public static void playHideAnimation(View view, final SignInDayCallback dayCallback) {
        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", 0f);
        // Moves the view down by half the screen height minus 34dp while it scales to zero.
        // translationX animates from its current value back to 0.
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", DeviceUtil.getScreenHeight(BaseApplication.getContext()) / 2f - DeviceUtil.dpToPx(BaseApplication.getContext(), 34f));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // SignInDialog dismisses itself in this callback.
                if (dayCallback != null)
                    dayCallback.onFinished();
            }
        });
        animator.setDuration(500L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.playTogether(animatorX, animatorY, transX, transY);
        animator.start();
    }

    public static boolean hasSignedToday() {
        long showTime = AnswerPrefs.getInstance().getSignInDialogShowTime();
        // Zero means the dialog was never shown, so no show is recorded for today.
        if (showTime == 0L)
            return false;
        if (isSameDay(showTime))
            return true;
        return false;
    }

    private static boolean isSameDay(long timeMillis) {
        // Compares calendar dates in the device's default time zone. A show just before midnight
        // therefore no longer counts after midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String showTime = format.format(new Date(timeMillis));
        String todayTime = format.format(new Date());
        return showTime.equals(todayTime);
    }

    // Expects "[x_day_money,x_day_money,...]"; stops at the first malformed entry.
    private static void parseRewardConfig(String config) {
        if (config == null)
            return;

        if (!config.startsWith("["))
            return;
        if (!config.endsWith("]"))
            return;


        config = config.substring(1, config.length() - 1);
        String[] items = config.split(",");
        for (String item : items) {
            // Only the second and third fields are used, and the first is ignored. A failed number
            // parse leaves -1, so that entry is skipped without ending the loop.
            String[] pair = item.split("_");
            if (pair.length != 3) {
                return;
            }
            int day = -1;
            int money = -1;
            try {
                day = Integer.parseInt(pair[1]);
                money = Integer.parseInt(pair[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (day >= 0 && money >= 0) {
                rewardMap.put(day, money);
            }
        }
    }

    public static boolean isRewardDay(int money) {
        if (currentDay < 0)
            return false;
        // Parsing runs only while the map is empty. If the config yields no entries, it is parsed
        // again on the next call.
        if (rewardMap.size() == 0) {
            String rule = AnswerCloudConfig.getSignInDayRule();
            parseRewardConfig(rule);
        }
        // Example: for rule [a_3_0,a_5_20], currentDay 2 looks up day 3, finds 0 and returns true.
        // With currentDay 4, only money 20 matches.
        Integer dayReward = rewardMap.get(currentDay + 1);
        if (dayReward == null)
            return false;
        if (dayReward == 0)
            return true;
        return money == dayReward;
    }

    public static void reset() {
        currentDay = -1;
        rewardMap.clear();
        // Clearing enabled lets the StepReportTimer check in showIfEligible pass again.
        StepReportTimer.getInstance().enabled = false;
        StepReportTimer.getInstance().reported = false;
    }
}
