/*
 * Holds lottery progress and a ten-minute countdown in a process-wide singleton. update stores
 * progress and starts the timer once current equals total. Ticks go to registered listeners. When
 * the timer ends, the state is reset, then the reward view and the listeners are notified. The
 * banner layout and reward view are held through soft references and are used only while still
 * reachable.
 */
package com.special.answer.lottery.countdown;

import android.os.CountDownTimer;
import android.view.View;

import com.special.answer.answer.StepReportTimer;
import com.special.answer.answer.ValuesCallback;
import com.special.answer.lottery.banner.LotteryBanners;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class LotteryCountdown {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile LotteryCountdown instance;

    /**
     * Defaults of 1 of 5 stand until update supplies real values.
     */
    private int currentProgress = 1;
    private int totalProgress = 5;
    private boolean active = false;
    /**
     * Progress captured by the last update made while inactive; reset puts it back to 0.
     */
    private int baseProgress = 0;

    private ArrayList<CountdownListener> listeners = new ArrayList<>();

    private CountDownTimer timer;
    private long remainingMillis;
    private SoftReference<View> bannerViewRef;
    private SoftReference<ValuesCallback> rewardListenerRef;

    private LotteryCountdown() {
    }

    public static LotteryCountdown getInstance() {
        if (instance == null) {
            synchronized (LotteryCountdown.class) {
                if (instance == null) {
                    instance = new LotteryCountdown();
                }
            }
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getTotalProgress() {
        return totalProgress;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }


    public void update(int currentProgress, int totalProgress) {
        this.currentProgress = currentProgress;
        this.totalProgress = totalProgress;
        // Only an inactive countdown reacts here. update(5, 5) starts the timer, while update(3,
        // 5) just records 3 as the base. Once active, updates only store values until reset.
        if (!active) {
            this.active = this.currentProgress == this.totalProgress;
            baseProgress = this.currentProgress;
            if (active) {
                startTimer();
            }
        }

        // Runs on every update, active or not, so the banners follow the new numbers.
        refreshBanner();
    }

    private void startTimer() {
        remainingMillis = 10 * 60 * 1000;
        // Counts down from 600000 ms in 1000 ms steps. Each tick saves the time left before
        // listeners read it through getRemainingMillis.
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                notifyTick(remainingMillis);
            }

            @Override
            public void onFinish() {
                // Order matters: reset clears the active flag and refreshes the banners before the
                // reward view and listeners hear of the end.
                reset();
                notifyReward();
                notifyFinish();
            }
        };

        timer.start();
    }

    private void notifyTick(long remainingMillis) {
        if (null != listeners && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onTick(remainingMillis);
            }
        }
    }

    private void notifyFinish() {
        if (null != listeners && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onFinish();
            }
        }
    }

    public void addListener(CountdownListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per tick.
        listeners.add(listener);
    }

    public void removeListener(CountdownListener listener) {
        listeners.remove(listener);
    }

    public void reset() {
        active = false;
        baseProgress = 0;
        remainingMillis = 10 * 60 * 1000;
        refreshBanner();
        // The timer is cancelled after the banners refresh. From onFinish, this cancels a timer
        // that has already ended and clears the field.
        cancelTimer();
    }

    public void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public int getBaseProgress() {
        return baseProgress;
    }

    private void refreshBanner() {
        if (null != bannerViewRef && null != bannerViewRef.get()) {
            LotteryBanners.refreshBanners(bannerViewRef.get());
        }
    }

    public void setBannerView(View bannerView) {
        // The soft reference lets the inflated banner be reclaimed; refreshBanner then skips it.
        this.bannerViewRef = new SoftReference(bannerView);
    }

    private void notifyReward() {
        if (null != rewardListenerRef && null != rewardListenerRef.get()) {
            rewardListenerRef.get().onValuesChanged(StepReportTimer.getInstance().sessionLimit, StepReportTimer.getInstance().stepValue);
        }
    }

    // The view is expected to implement ValuesCallback.
    public void setRewardView(View rewardView) {
        rewardListenerRef = new SoftReference(rewardView);
    }
}
