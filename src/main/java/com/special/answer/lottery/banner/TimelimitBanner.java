/*
 * Shows the ten-minute window as a filling bar, a mm:ss title and a pulsing guide icon. Each
 * instance registers itself with the LotteryCountdown singleton when it is built and repaints on
 * every tick until detach unregisters it. Tapping the button may first show a reward ad, then
 * opens the lottery screen and sends a report. stop only halts the pulse.
 */
package com.special.answer.lottery.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.lottery.LotteryActivity;
import com.special.answer.lottery.countdown.CountdownListener;
import com.special.answer.lottery.countdown.LotteryCountdown;
import com.special.answer.report.WithdrawMoneyReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimelimitBanner extends FrameLayout implements CountdownListener, BannerLifecycle {
    private TextView titleView;
    private ProgressBar progressBar;
    private ImageView guideIcon;
    private TextView actionButton;
    private AnimatorSet animatorSet;

    public TimelimitBanner(@NonNull Context context) {
        this(context, null);
    }

    public TimelimitBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelimitBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this frame, so the views looked up below are its own children.
        View view = inflate(context, R.layout.answer_banner_timelimit, this);

        titleView = (TextView) view.findViewById(R.id.banner_title);
        progressBar = (ProgressBar) view.findViewById(R.id.banner_progressbar);
        guideIcon = (ImageView) view.findViewById(R.id.iv_guide);
        actionButton = (TextView) view.findViewById(R.id.banner_btn);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

        // Registered from construction on. The singleton keeps this view in its listener list
        // until detach removes it.
        LotteryCountdown.getInstance().addListener(this);
    }

    @Override
    public void refresh() {
        // The bar fills as time runs out. With 125000 ms left, max is 600000 and progress is
        // 475000.
        long remain = LotteryCountdown.getInstance().getRemainingMillis();
        progressBar.setMax((int) (10 * 60 * 1000));
        progressBar.setProgress((int) (10 * 60 * 1000 - remain));

        // Formats the milliseconds as a UTC date so minutes and seconds come out right in
        // any zone, for example 125000 ms gives 02:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date remainDate = new Date(remain);
        String remainStr = simpleDateFormat.format(remainDate);

        String title = getContext().getResources().getString(R.string.banner_timelimit_title, remainStr);
        // The colour span covers the first occurrence of the formatted time in the title, using
        // the color_FFF88D1C resource.
        int prefixIndex = title.indexOf(remainStr);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        ForegroundColorSpan prefixSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FFF88D1C));
        spannableStringBuilder.setSpan(prefixSpan, prefixIndex, prefixIndex + remainStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableStringBuilder);

        // Runs every second from onTick; each new infinite AnimatorSet replaces the previous
        // one, which is cancelled first.
        pulseView(guideIcon);
    }

    /**
     * Called by the countdown about once per second. The argument is not used, because refresh
     * reads the same value back from the singleton.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        refresh();
    }

    /**
     * Nothing is done at the end. The countdown's reset has already refreshed the registered
     * banner layout before listeners hear of the finish.
     */
    @Override
    public void onFinish() {
    }

    public void onButtonClick() {
        // Only a HomeActivity host can open the lottery; taps under any other host are ignored.
        if (getContext() instanceof HomeActivity) {
            showRewardThenOpen((HomeActivity) getContext());
        }
    }

    private void showRewardThenOpen(final HomeActivity homeActivity) {
        // When the cloud flag is on, the lottery opens only after the ad callback reports no ad or
        // a finished ad, whatever isShowed says; onShown does nothing. When the flag is off, it
        // opens at once.
        if(AnswerCloudConfig.isWithdrawChanceEnabled()) {
            RewardPopAdManager.showRewardAd(homeActivity, new RewardAdCallback() {
                @Override
                public void onNoAd() {
                    openLottery(homeActivity);
                }

                @Override
                public void onShown() {

                }

                @Override
                public void onFinished(boolean isShowed) {
                    openLottery(homeActivity);
                }
            }, (byte) 5);
        }else{
            openLottery(homeActivity);
        }


    }

    private void openLottery(HomeActivity homeActivity) {
        LotteryActivity.start(homeActivity);
        // Every opening is reported with the same fixed arguments, whichever path led here.
        WithdrawMoneyReport.reportWithdraw((byte) 5, "0");
    }

    private void pulseView(View view) {
        if (view == null) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Each axis scales up by 15 percent and back over 500 ms, repeating without end. Both axes
        // are played together, so the icon grows evenly.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 1.15f, 1.0f});
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 1.15f, 1.0f});
        anim1.setRepeatCount(ObjectAnimator.INFINITE);
        anim2.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(anim1).with(anim2);
        // Raised above its siblings so the enlarged icon is drawn over neighbouring views.
        view.bringToFront();
        animatorSet.start();
    }

    public void stopPulse() {
        // Does nothing before the first pulse has been created.
        if (animatorSet == null) {
            return;
        }
        animatorSet.cancel();
    }

    @Override
    public void detach() {
        // Stops this banner from receiving ticks. The pulse keeps running unless stop is also
        // called.
        LotteryCountdown.getInstance().removeListener(this);
    }

    @Override
    public void stop() {
        stopPulse();
    }
}
