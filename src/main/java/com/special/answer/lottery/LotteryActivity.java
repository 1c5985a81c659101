/*
 * Runs a timed lottery draw. A tap, if the shared countdown still has time, sends the draw request
 * and starts the panel spinning. Three seconds later it tells the panel to stop on one of two
 * cells picked at random. Once the panel stops, the activity waits one second, then either returns
 * the amount with result code 201 or shows a toast, and finishes. The network callback writes
 * hasPrize and randAmount and the stop path reads them, so the result depends on whether the
 * response arrived first. The tips text follows the countdown through the listener added in
 * onCreate and removed in onDestroy.
 */
package com.special.answer.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.special.answer.R;
import com.special.answer.lottery.countdown.CountdownListener;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.report.WithdrawMoneyReport;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.LuckTurntableResponse;
import com.special.gamebase.usercache.UserInfoCache;
import com.special.utils.DebugLog;
import com.special.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class LotteryActivity extends FragmentActivity implements CountdownListener {
    private LuckyMonkeyPanelView panelView;
    private TextView tipsView;
    private LinearLayout actionButton;
    /**
     * Static, so every instance shares it; onDestroy clears all of its pending posts, including
     * those queued by other instances.
     */
    private static Handler handler = new Handler();

    // 本次抽奖金额
    private float randAmount;

    // 是否抽到奖励
    private boolean hasPrize = false;

    /**
     * Starts the screen for a result under request code 101; the caller gets result code 201 with
     * rand_amount only when a prize was won.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(BaseApplication.getContext(), LotteryActivity.class);
        act.startActivityForResult(intent, 101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_activity_lottery);
        panelView = (LuckyMonkeyPanelView) findViewById(R.id.lucky_panel);
        panelView.setListener(new LuckyMonkeyPanelView.StopListener() {
            @Override
            public void onStopped() {
                // Resets the shared countdown as soon as the panel stops, before the one-second
                // pause.
                LotteryCountdown.getInstance().reset();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (hasPrize) {
                            // 有奖励，传递奖励结果
                            Intent data = new Intent();
                            data.putExtra("rand_amount", randAmount);
                            LotteryActivity.this.setResult(201, data);
                        } else {
                            // 无奖励，提示
                            ToastUtils.showToast(LotteryActivity.this, "哎呀～与奖品擦肩而过嘞");
                        }
                        // Finishes in both branches, so each spin ends the screen; with no prize
                        // no result is set.
                        LotteryActivity.this.finish();
                    }
                }, 1000);
            }
        });
        actionButton = (LinearLayout) findViewById(R.id.btn_action);
        tipsView = (TextView) findViewById(R.id.tips);
        // Fills the tips once right away, since onTick only updates them on later countdown ticks.
        updateTips();

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countdown at or below zero means the chance has expired, so the screen reports
                // it and closes without spinning.
                if(LotteryCountdown.getInstance().getRemainingMillis() <= 0){
                    ToastUtils.showToast(LotteryActivity.this, "已错过抽奖机会，请下次再来");
                    WithdrawMoneyReport.reportWithdraw((byte) 6, "7");
                    LotteryActivity.this.finish();
                } else {
                    // Ignores taps while the panel is spinning, so one spin sends only one draw
                    // request.
                    if (!panelView.isRunning()) {
                        requestLottery();
                        panelView.start5();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Picks 0 or 1 with equal odds: 1 stops on panel index 6 and 0 on
                                // index 2. The stop cell is chosen here, not from the draw
                                // response.
                                Random rand = new Random();
                                int pick = rand.nextInt(2);
                                Log.i("LotteryActivity", "stayIndex=" + pick);
                                if (panelView != null) {
                                    // stopAt only sets the target; the panel keeps stepping until
                                    // it has slowed back to full interval on that index.
                                    panelView.stopAt(pick != 0 ? 6 : 2);
                                }
                            }
                        }, 3000);
                        WithdrawMoneyReport.reportWithdraw((byte) 6, "6");
                    }
                }
            }
        });

        // Registered so onTick can refresh the tips; paired with removeListener in onDestroy.
        LotteryCountdown.getInstance().addListener(this);
    }

    // 请求抽奖
    private void requestLottery() {
        ApiClient.getInstance().getLuckTurntable(new BaseRequestCallback<LuckTurntableResponse>() {
            @Override
            public void handleFailure(int i, String s) {
                DebugLog.logDebug("barrage", "" + i);
                hasPrize = false;
                WithdrawMoneyReport.reportWithdraw((byte) 8, String.valueOf(i));
            }

            @Override
            public void handleSuccess(LuckTurntableResponse response) {
                // A null success response leaves hasPrize unchanged, so it is handled as no prize.
                if (response != null) {
                    hasPrize = true;
                    randAmount = response.getRandAmout();
                    if (UserInfoCache.getUser() != null && UserInfoCache.getUser().getAccountBean() != null) {
                        // Copies the new balance into the cached user, skipping the update when no
                        // user or account is cached.
                        UserInfoCache.getUser().getAccountBean().setBalance(response.getBalance());
                    }

                    DebugLog.logDebug("barrage", "抽奖成功, 金额=" + randAmount);
                    WithdrawMoneyReport.reportWithdraw((byte) 7, "0");
                }
            }
        });
    }

    /**
     * Formats the remaining milliseconds and inserts them into the lottery_tips resource string.
     * It then colours only that inserted text, located by its first occurrence in the full string.
     */
    private void updateTips() {
        long remainingMillis = LotteryCountdown.getInstance().getRemainingMillis();
        SimpleDateFormat dif = new SimpleDateFormat("");
        String dataValue = dif.format(new Date(remainingMillis));
        Context context = BaseApplication.getContext();
        String totalTips = context.getResources().getString(R.string.lottery_tips, dataValue);
        int startIndex = totalTips.indexOf(dataValue);
        SpannableStringBuilder ssp = new SpannableStringBuilder(totalTips);
        ssp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_F9D448)),
                startIndex, startIndex + dataValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(ssp);
    }

    @Override
    public void onTick(long remainingTime) {
        updateTips();
    }

    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops every pending runnable so the delayed stop and finish steps cannot run against
            // a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        LotteryCountdown.getInstance().removeListener(this);
    }
}
