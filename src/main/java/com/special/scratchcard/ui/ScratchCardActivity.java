/*
 * Runs a scratch-card screen: on create it clears the per-day counters in ScratchCardPrefs if the
 * stored visit time is from an earlier day, then fetches a card from the server and lays out its
 * icons. A full scratch hands off to the answer provider, whose callback reports the win and
 * fetches the next card. One main-thread handler carries two self-repeating loops: message 0
 * cycles the ticker's fade animations every five seconds, and message 2 ticks the round countdown
 * once a second. Uses per round are counted up to 20 in prefs, together with the round number and
 * the time the last round ended.
 */
package com.special.scratchcard.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.activity.BaseActivity;
import com.special.common.base.MmkvStore;
import com.special.connector.answer.AnswerCallback;
import com.special.connector.answer.IAnswerProvider;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.scratch.ScratchCardReportResponse;
import com.special.gamebase.net.model.scratch.ScratchCardResponse;
import com.special.scratchcard.R;
import com.special.scratchcard.logic.ScratchCardGenerator;
import com.special.scratchcard.prefs.ScratchCardPrefs;
import com.special.scratchcard.prize.PrizeGenerator;
import com.special.scratchcard.ui.widget.BonusCard;
import com.special.scratchcard.ui.widget.ScratchCard;
import com.special.utils.DeviceUtil;
import com.special.utils.DateUtil;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;
import com.special.utils.StringUtils;
import com.special.utils.ToastUtils;

import java.util.List;

/**
 * Opened through the router path; callers may pass an int extra "from", which is forwarded to the
 * answer provider and to every event report.
 */
@Route(path = "/card/scratch_card")
public class ScratchCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView flipperText;
    private TextView goldText;
    private TextView retainCountText;
    private TextView bonusDescText;
    private TextView bonusSmallText;
    private BonusCard bonusCard;
    private ScratchCard scratchCard;
    private ScratchCardGenerator prizeGenerator;
    private TextView overCardText;
    private LinearLayout overLayout;
    /**
     * Both come from the latest card response; winNum drives the icon layout and the over state,
     * and awardNum is the amount reported, doubled when the reward is verified.
     */
    private int winNum;
    private int awardNum;
    private int from = 0;

    /**
     * Stays null if the router finds no service, so each use checks it first.
     */
    private IAnswerProvider answerProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarTransparent(getWindow(), false);
        setContentView(R.layout.activity_scratch_card);
        answerProvider = (IAnswerProvider) ARouter.getInstance().build("/answer/service").navigation();
        if (getIntent() != null) {
            from = getIntent().getIntExtra("from",0);
        }
        initViews();
        initData();
        // Runs before any card response arrives, so awardNum is still 0 in this report.
        reportEvent(3);
    }

    private void refreshViews() {
        //金币和次数都刷新一下
        updateGoldText();
        updateRetainCount();
    }

    /**
     * Both loops re-post themselves: message 0 every 5 s for as long as the screen lives, message
     * 2 every 1 s until the countdown reaches zero; onDestroy removes them.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                startFadeOut();
                // Fade-out lasts 1 s and its end listener fades the next notice in, so each notice
                // stays in view for roughly 4 s of every 5 s cycle.
                handler.sendEmptyMessageDelayed(0, 5000);
            } else if (msg.what == 2) {
                onCountDownTick();
            }
            return true;
        }
    });

    /**
     * Countdown in seconds, starting at two hours (7200); initData or the server ttl overwrite it
     * before it is shown.
     */
    private int countDownTime = 2 * 60 * 60;

    private void onCountDownTick() {
        countDownTime -= 1;
        Logger.d("ScratchCardActivity", "mCountDownTime " + countDownTime);
        // At zero no further message 2 is posted, so ticking stops; only while the stored round is
        // below 5 is the use count cleared and a fresh card fetched, and at round 5 the over
        // layout stays up.
        if (countDownTime == 0) {
            //重置每轮次数，重新拉取数据
            int currentRound = ScratchCardPrefs.getInstance().getRound();
            //假设总轮次是5轮
            if (currentRound < 5) {
                ScratchCardPrefs.getInstance().setTimesCurrentRound(0);
                loadScratchCard();
                //更新一次limitCount和金币
                refreshViews();
                //隐藏over layout显示
                showOverLayout(false);
            }
        } else {
            //显示timer
            String timerText = "下一轮刷新倒计时" + formatCountDown();
            SpannableString descSpan = new SpannableString(timerText);
            // The prefix is 8 characters and "HH:MM:SS" another 8, so the span 8 to 16 colors
            // exactly the time while hours stay below 100.
            descSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cffdb66)), 8, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bonusDescText.setText(descSpan);
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Splits seconds into zero-padded fields: 3725 gives hour 1, remainder 125, minute 2, second
     * 5, so "01:02:05".
     */
    private String formatCountDown() {
        int hour = countDownTime / 60 / 60;
        int minuteTime = countDownTime % 3600;
        int minute = minuteTime / 60;
        int secondTime = minuteTime % 60;
        int second = secondTime;
        return (hour > 9 ? hour : "0" + hour) +
                ":" + (minute > 9 ? minute : "0" + minute) +
                ":" + (second > 9 ? second : "0" + second);
    }

    private void showFlipperText() {
        // A new random notice is drawn each time the text fades in.
        flipperText.setText(PrizeGenerator.buildNotice());
        //淡入动画
        if (fadeInAnimation == null) {
            fadeInAnimation = new AnimationSet(true);
            fadeInAnimation.setDuration(1000);
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 5f, Animation.RELATIVE_TO_SELF, 0.0f);
            fadeInAnimation.addAnimation(translateAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.addAnimation(alphaAnimation);
            fadeInAnimation.setFillAfter(true);
        }
        flipperText.startAnimation(fadeInAnimation);
    }


    private AnimationSet fadeInAnimation;

    private AnimationSet fadeOutAnimation;

    private void startFadeOut() {
        // Built once and reused: the text slides up by five heights while fading out, and its end
        // listener starts the next fade-in, so every message 0 swaps in a new notice.
        if (fadeOutAnimation == null) {
            //淡出动画
            fadeOutAnimation = new AnimationSet(true);
            fadeOutAnimation.setDuration(1000);
            TranslateAnimation asyncTitleAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -5);
            fadeOutAnimation.addAnimation(asyncTitleAnimation);
            //设置alpha动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.addAnimation(alphaAnimation);
            fadeOutAnimation.setFillAfter(true);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //再显示一遍
                    showFlipperText();
                }
            });
        }
        flipperText.startAnimation(fadeOutAnimation);
    }


    private void initData() {
        long time = ScratchCardPrefs.getInstance().getTime();
        Logger.d("ScratchCardActivity", "initData time " + time);
        // A stored time of 0 means no visit was recorded yet; only a visit on an earlier day
        // clears the use count, end time and round.
        if (time != 0 && !DateUtil.isToday(time)) {
            Logger.d("ScratchCardActivity", "initData 非当天");
            ScratchCardPrefs.getInstance().setTimesCurrentRound(0);
            ScratchCardPrefs.getInstance().setLastTime(0);
            ScratchCardPrefs.getInstance().setRound(0);
        }
        //每次进来都记录当前的时间
        ScratchCardPrefs.getInstance().recordTime();
        prizeGenerator = new ScratchCardGenerator();
        // Prepared here, before any server response can reach showNextPrize and ask for a layout.
        prizeGenerator.loadSymbols();
        showFlipperText();
        //3秒后开始切换
        handler.sendEmptyMessageDelayed(0, 3000);
        updateGoldText();
        int times = ScratchCardPrefs.getInstance().getTimesCurrentRound();
        showGainBonus(times);
        Logger.d("ScratchCardActivity", "initData times " + times);
        // 20 is the per-round use limit, the same value used by updateRetainCount, incrementRound
        // and fallbackToOver.
        if (times == 20) {
            // Seconds left is 7200 minus the time since the round ended; a round that ended 1800 s
            // ago leaves 5400. A value above 7200 (clock set back) or at most 0 (wait over) takes
            // the first branch.
            countDownTime = (int) (MAX_COUNT_DOWN - (currentTimeSeconds() - ScratchCardPrefs.getInstance().getLastTime()));
            Logger.d("ScratchCardActivity", "initData mCountDownTime " + countDownTime);
            if (countDownTime > 2 * 60 * 60 || countDownTime <= 0) {
                int currentRound = ScratchCardPrefs.getInstance().getRound();
                Logger.d("ScratchCardActivity", "initData currentRound " + currentRound);
                // Returns early, so neither the remaining count is refreshed nor a card fetched;
                // since no message 2 is posted, the countdown is not shown either.
                if (currentRound == 5) {
                    //第五轮就显示带有倒计时的布局
                    showOverLayout(true);
                    Logger.d("ScratchCardActivity", "initData 轮数超过限制 显示倒计时布局 ");
                    return;
                }
                //否则就重置次数
                ScratchCardPrefs.getInstance().setTimesCurrentRound(0);
                Logger.d("ScratchCardActivity", "initData 轮数未超过限制 重置每轮次数 为0 ");
            } else {
                //显示倒计时界面
                showOverLayout(true);
                Logger.d("ScratchCardActivity", "initData 每轮次数超过限制 显示倒计时布局");
            }
        }
        updateRetainCount();
        loadScratchCard();
    }

    private void loadScratchCard() {
        requestScratchCard();
    }

    /**
     * Same two hours as the initial countDownTime, in seconds.
     */
    private static final int MAX_COUNT_DOWN = 2 * 60 * 60;

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The times argument is not read; the same string is set on every call.
     */
    private void showGainBonus(int times) {
        bonusSmallText.setText(R.string.scratch_special_icon_gain_bonus);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        flipperText = findViewById(R.id.tv_flipper);
        goldText = findViewById(R.id.tv_my_gold);
        retainCountText = findViewById(R.id.tv_retain_cnt);
        bonusDescText = findViewById(R.id.tv_bonus_desc);
        bonusSmallText = findViewById(R.id.tv_bonus_desc_small);
        bonusCard = findViewById(R.id.bonus_card);
        scratchCard = findViewById(R.id.scratch_card);
        // Clears the card, reports event 5 at once, and opens the answer dialog 1 s later through
        // the handler, so onDestroy also cancels a pending dialog.
        scratchCard.setOnScratchComplete(new ScratchCard.OnScratchCompleteListener() {
            @Override
            public void onComplete() {
                Logger.d("ScratchCardActivity", "card finish");
                scratchCard.clearCard();
                //弹出答题框 确认金币
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popDialog();
                    }
                }, 1000);
                reportEvent(5);
            }
        });
        overCardText = findViewById(R.id.tv_over_card);
        overLayout = findViewById(R.id.ll_over_scratch);
        overLayout.setOnClickListener(this);
    }

    /**
     * isDouble is 0 or 1 and decides both the amount reported and the flag sent.
     */
    private void confirmGainGold(int isDouble) {
        Logger.d("ScratchCardActivity", "confirmGainGold isDouble " + isDouble);
        reportScratchCard(isDouble);
    }

    private void popDialog() {
        Logger.d("ScratchCardActivity", "card popDialog mAwardNum " + awardNum);
        if (answerProvider != null) {
            // isAdd true reports the plain award; false skips reporting and fetches the next card.
            // The result callback reports a double award only when the reward was verified.
            answerProvider.startAnswerActivity(this, from, awardNum, winNum, new AnswerCallback() {
                @Override
                public void onAnswer(boolean isAdd) {
                    Logger.d("ScratchCardActivity", "onNextTopic isAdd " + isAdd);
                    if (isAdd) {
                        //普通余额的收益要发到服务端上面去，然后再重新请求getscratch card
                        confirmGainGold(0);
                    } else {
                        loadScratchCard();
                    }
                }

                @Override
                public void onAnswerWithResult(boolean isRewardVerify, boolean isDouble) {
                    Logger.d("ScratchCardActivity", "onVideoAdClose isRewardVerify " + isRewardVerify);
                    confirmGainGold(isRewardVerify ? 1 : 0);
                }
            });
        }
    }

    /**
     * The text and the layout are toggled together; a tap on the layout leaves the screen through
     * onClick.
     */
    private void showOverLayout(boolean isShow) {
        overCardText.setVisibility(isShow ? View.VISIBLE : View.GONE);
        overLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showBonusIcon(int lastIcon) {
        String desc1 = "刮中";
        String gainBonus = "8个XX奖1000元";
        SpannableString descSpan = new SpannableString(desc1 + gainBonus);
        Drawable drawable = ContextCompat.getDrawable(this, lastIcon);
        // The ImageSpan needs bounds to draw; the icon is sized 24 by 33 dp.
        drawable.setBounds(0, 0, DeviceUtil.dpToPx(this, 24), DeviceUtil.dpToPx(this, 33));
        ImageSpan span = new ImageSpan(drawable);
        //图标替换"XX"
        descSpan.setSpan(span, 4, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // In "刮中8个XX奖1000元" indexes 7 to 12 cover "1000元", which gets the highlight color.
        descSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cffdb66)), 7, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bonusDescText.setText(descSpan);
        //同时底部要显示一个
        bonusCard.setHitIcon(lastIcon);
    }

    private void showNextPrize() {
        //生成下一张卡的图标
        List<Integer> icons = this.prizeGenerator.generateLayout(winNum);
        // generateLayout's last element is the hit icon; it is removed by index so only the rest
        // go to the card, while the hit icon goes to the description and the bonus card.
        int lastIcon = icons.remove(icons.size() - 1);
        showBonusIcon(lastIcon);
        //设置刮刮卡icons
        scratchCard.setIcons(icons);
    }

    private void updateRetainCount() {
        int times = ScratchCardPrefs.getInstance().getTimesCurrentRound();
        // Shows remaining over the limit: 7 uses so far gives "13/20".
        retainCountText.setText((20 - times) + "/" + 20);
    }

    private void updateGoldText() {
        int balance = MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0);
        // The stored balance is in hundredths, so 1234 displays as "12.34元"; it reads 0 if the key
        // was never written.
        goldText.setText(String.format("%.2f", (balance / 100.0)) + "元");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both handler loops and any pending popDialog so nothing touches the views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the over layout both leave through the same path.
        if (v.getId() == R.id.iv_back || v.getId() == R.id.ll_over_scratch) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Result code 801 with no data; finish only schedules the close, so the leave event 4 is
        // still reported afterwards.
        setResult(801, null);
        finish();
        reportEvent(4);
    }

    private void requestScratchCard() {
        // When offline no request is sent; a toast and the over state are shown, with no uses
        // left.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.common_string_network_error));
            //网络错误时，显示结束的UI
            fallbackToOver();
            return;
        }
        ApiClient.getInstance().getScratchCard(new RequestCallback<ScratchCardResponse>() {
            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                Logger.d("ScratchCardActivity", "getScratchCard onFail errorCode " + errorCode + " errorMsg " + errorMsg);
                ToastUtils.showToast(ScratchCardActivity.this, StringUtils.isBlank(errorMsg) ? getResources().getString(R.string.common_string_network_error) : errorMsg);
                //显示结束的UI
                fallbackToOver();
            }

            @Override
            public void onRequestSuccess(ScratchCardResponse scratchCardResponse) {
                // A missing response or header returns with the UI left as it was.
                if (scratchCardResponse == null || scratchCardResponse.getRespCommon() == null) {
                    return;
                }
                Logger.d("ScratchCardActivity", "getScratchCard onSuccess code " + scratchCardResponse.getRespCommon().getRet());
                if (scratchCardResponse.getRespCommon().getRet() != 0) {
                    //显示结束的UI
                    fallbackToOver();
                    return;
                }
                Logger.d("ScratchCardActivity", "getScratchCard onSuccess ttl " + scratchCardResponse.toString());
                winNum = scratchCardResponse.winNum;
                awardNum = scratchCardResponse.awardNum;
                int serverCountDownTime = scratchCardResponse.ttl;
                //如果有倒计时，直接显示倒计时
                //如果没有倒计时，就表明是下一轮，然后显示下一轮的icon
                if (serverCountDownTime > 0) {
                    handler.sendEmptyMessage(2);
                    showOverLayout(true);
                    countDownTime = serverCountDownTime;
                    //每轮次数显示0
                    ScratchCardPrefs.getInstance().setTimesCurrentRound(20);
                    updateRetainCount();
                } else {
                    //等于0就显示over card
                    if (winNum == 0) {
                        showOverLayout(true);
                        //每轮次数重置为0
                        ScratchCardPrefs.getInstance().setTimesCurrentRound(0);
                        updateRetainCount();
                    } else {
                        showNextPrize();
                    }
                }
            }
        });
    }

    /**
     * Marks the round as used up so the remaining count reads 0/20.
     */
    private void fallbackToOver() {
        showOverLayout(true);
        //每轮次数设为20，剩余次数显示0
        ScratchCardPrefs.getInstance().setTimesCurrentRound(20);
        updateRetainCount();
    }

    public void reportScratchCard(int isDouble) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.common_string_network_error));
            return;
        }
        Logger.d("ScratchCardActivity", "reportScratchCard isDouble " + isDouble);
        // With awardNum 50, a doubled report sends 100 and flag 1; otherwise 50 and flag 0.
        ApiClient.getInstance().reportScratchCard(isDouble == 1 ? awardNum * 2 : awardNum, isDouble, new RequestCallback<ScratchCardReportResponse>() {
            @Override
            public void onRequestFail(int errorCode, String errorMsg) {
                Logger.d("ScratchCardActivity", "reportScratchCard onFail errorCode " + errorCode + " errorMsg " + errorMsg);
                ToastUtils.showToast(ScratchCardActivity.this, StringUtils.isBlank(errorMsg) ? getResources().getString(R.string.common_string_network_error) : errorMsg);
            }

            @Override
            public void onRequestSuccess(ScratchCardReportResponse scratchCardResponse) {
                if (scratchCardResponse == null || scratchCardResponse.getRespCommon() == null) {
                    return;
                }
                Logger.d("ScratchCardActivity", "reportScratchCard onSuccess code " + scratchCardResponse.getRespCommon().getRet());
                // These two result codes show the server's message; any other non-zero code
                // returns without a message.
                if (7001006 == scratchCardResponse.getRespCommon().getRet() || 7001005 == scratchCardResponse.getRespCommon().getRet()) {
                    ToastUtils.showToast(ScratchCardActivity.this, scratchCardResponse.getRespCommon().getMsg());
                    return;
                }
                if (scratchCardResponse.getRespCommon().getRet() != 0) {
                    return;
                }
                int balance = scratchCardResponse.balance;
                int rand_amount = scratchCardResponse.rand_amount;
                // Saved under the key updateGoldText reads, so the refresh below shows the new
                // balance.
                MmkvStore.getInstance().getMmkv().putInt("key_answer_balance", balance);
                //再次请求scratchcard接口
                incrementRound();
                refreshViews();
                loadScratchCard();
            }
        });
    }

    /**
     * The use that brings the count to 20 records the end time in seconds and raises the round,
     * which initData later uses to work out the wait; 19 uses becoming 20 triggers it.
     */
    private void incrementRound() {
        int timesCurrentRound = ScratchCardPrefs.getInstance().getTimesCurrentRound();
        int incrementValue = timesCurrentRound + 1;
        ScratchCardPrefs.getInstance().setTimesCurrentRound(incrementValue);
        if (incrementValue == 20) {
            ScratchCardPrefs.getInstance().setLastTime(currentTimeSeconds());
            ScratchCardPrefs.getInstance().setRound(ScratchCardPrefs.getInstance().getRound() + 1);
        }
        showGainBonus(incrementValue);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leaves through the same path as the back arrow, returning without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the current awardNum with the event: 3 on create, 4 on leave and 5 on a completed
     * scratch.
     */
    private void reportEvent(int eventType) {
        if (answerProvider != null) {
            answerProvider.showQuestionSlot(from, eventType, awardNum);
        }
    }
}
