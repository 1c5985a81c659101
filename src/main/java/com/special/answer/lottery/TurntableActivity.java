/*
 * Spins a wheel image once and claims the daily withdrawal for the level passed in by start. A tap
 * reports an action and starts a three-second rotation. When the rotation starts it sends the
 * claim request, whose callback sets amount, hasReward and answered. After the rotation ends, the
 * amount is shown if already known. One second later a runnable polls every 500 ms until answered
 * is set, then returns isSuccess, level and amount with result code 601 and finishes.
 */
package com.special.answer.lottery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.special.answer.R;
import com.special.answer.answer.StepReportTimer;
import com.special.answer.lottery.countdown.CountdownListener;
import com.special.answer.report.DailyWithdrawReport;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.DailyWithdrawResponse;
import com.special.utils.DebugLog;
import com.special.utils.ToastUtils;

public class TurntableActivity extends FragmentActivity implements CountdownListener {
    /**
     * Shared by every instance; onDestroy removes all pending posts on it, which also ends the
     * polling runnable.
     */
    private static Handler handler = new Handler();

    private TextView rewardText;
    private Button spinButton;
    private ObjectAnimator rotateAnimator;
    private ImageView wheelImage;

    // 当前是第几关
    private int level;

    // 是否有奖励
    private boolean hasReward = false;

    // 奖励金额，分单位
    private int amount;

    // 领取请求是否已有结果
    private boolean answered = false;

    /**
     * Passes the level as an extra and expects the result under request code 501; onCreate falls
     * back to level 1 when the extra is absent.
     */
    public static void start(Activity act, int curLevel) {
        Intent intent = new Intent(BaseApplication.getContext(), TurntableActivity.class);
        intent.putExtra("level", curLevel);
        act.startActivityForResult(intent, 501);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_activity_turntable);
        level = getIntent().getIntExtra("level", 1);
        wheelImage = (ImageView) findViewById(R.id.turntable_pannel);
        rewardText = (TextView) findViewById(R.id.turntable_header_reward);
        spinButton = (Button) findViewById(R.id.turntable_btn);
        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DailyWithdrawReport().setAction((byte) 7).report();
                spin();
            }
        });
        // Reports the screen opening; the button tap reports a separate action before spinning.
        new DailyWithdrawReport().setAction((byte) 6).report();
    }

    // 转盘旋转
    private void spin() {
        float preAngle = 0;
        // Adds a random 0 to 360 degrees to 5040, which is fourteen full turns. For example,
        // Math.random() of 0.25 gives 5130 degrees, a quarter turn past fourteen.
        float degree = (float) (Math.random() * 360) + 5040;
        rotateAnimator = ObjectAnimator.ofFloat(wheelImage, "rotation", preAngle, degree);
        rotateAnimator.setDuration(3000);
        rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabled here so the wheel cannot be spun again while a claim is in flight.
                spinButton.setClickable(false);
                // 开始旋转时请求奖励
                requestWithdraw();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Kept disabled after the end too, since the screen is about to finish.
                spinButton.setClickable(false);
                if (hasReward) {
                    // 有奖励，显示奖励金额
                    showReward();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 请求还没有结果时等它
                        if (!answered) {
                            // Reposts itself every 500 ms; the loop ends only when a callback sets
                            // answered or onDestroy clears the handler.
                            handler.postDelayed(this, 500);
                            return;
                        }
                        Intent intent = new Intent();
                        if (hasReward) {
                            // 有奖励，传递奖励结果
                            intent.putExtra("isSuccess", true);
                            intent.putExtra("level", level);
                            // Sent as a float in cents, the raw value rather than the divided
                            // figure shown on screen.
                            intent.putExtra("amount", (float) amount);
                        } else {
                            // 无奖励，提示
                            intent.putExtra("isSuccess", false);
                            intent.putExtra("level", level);
                            intent.putExtra("amount", 0f);
                            ToastUtils.showToast(TurntableActivity.this, "奖励走丢了，请稍后重试～");
                        }
                        // Both branches use result code 601 and tell success apart by the
                        // isSuccess extra.
                        setResult(601, intent);
                        TurntableActivity.this.finish();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotateAnimator.start();
    }

    // 请求领取奖励
    private void requestWithdraw() {
        // Claims the reward for the current level; the callback only sets fields, and the polling
        // runnable reads them.
        ApiClient.getInstance().getDailyWithdraw(level, new BaseRequestCallback<DailyWithdrawResponse>() {
            @Override
            public void handleFailure(int i, String s) {
                DebugLog.logDebug("DailyWithdraw", "" + i);
                hasReward = false;
                answered = true;
            }

            @Override
            public void handleSuccess(DailyWithdrawResponse response) {
                // Set first so that a null response still counts as answered, leaving hasReward
                // false and giving the no-reward result.
                answered = true;
                if (response != null) {
                    hasReward = true;
                    amount = response.dataBean.amount;
                    DebugLog.logDebug("DailyWithdraw", "" + amount);
                    // Level 1 stores its amount and a start time on the shared StepReportTimer,
                    // and level 2 stores an end time and its amount. Every level then schedules
                    // its report.
                    if (level == 1) {
                        StepReportTimer.getInstance().firstDelay = amount;
                        StepReportTimer.getInstance().startMillis = System.currentTimeMillis();
                    } else if (level == 2) {
                        StepReportTimer.getInstance().endMillis = System.currentTimeMillis();
                        StepReportTimer.getInstance().secondDelay = amount;
                    }
                    StepReportTimer.getInstance().scheduleReport(level);
                }
            }
        });

    }

    private void showReward() {
        rewardText.setVisibility(View.VISIBLE);
        // Integer division of the cent amount, so 250 cents shows as 2.
        rewardText.setText((amount / 100) + "");
    }

    @Override
    public void onTick(long remainingTime) {
        showReward();
    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rotateAnimator != null) {
            // Stops a rotation still running when the screen is destroyed.
            rotateAnimator.cancel();
        }
    }
}
