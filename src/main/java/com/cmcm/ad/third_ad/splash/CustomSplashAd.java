/*
 * Shows a self-rendered splash ad inside an inflated layout that has a countdown label and a skip
 * area. show stores the listener, slot and countdown, wires the skip button, and calls fetchAd,
 * which requests an ad from AdManager. The first ad, whether requestAd returns it directly or
 * onLoaded delivers it, goes to renderAd. renderAd puts the ad view in the container, hands the
 * root view to the listener, reports the show with an ecpm derived from the brand name, and starts
 * a Timer-driven countdown whose ticks post to the main thread and end in a dismiss event. Every
 * listener call passes 11 as its first argument.
 */
package com.cmcm.ad.third_ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.R;
import com.cmcm.ad.adhandlelogic.listener.AdCreateListener;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.interfaces.AdError;
import com.cmcm.ad.interfaces.AdInfo;
import com.cmcm.ad.third_ad.AdEventListener;
import com.cmcm.ad.ui.view.widget.AdView;
import com.special.common.util.ActivityUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自渲染开屏广告，带倒计时和跳过按钮。
 */

public class CustomSplashAd {
    /**
     * Set by show, and every event of this ad is reported here.
     */
    private AdEventListener listener = null;
    /**
     * Latest ad, taken either from requestAd's return value or from onLoaded.
     */
    private AdInfo ad;
    private FrameLayout rootView;
    private FrameLayout adContainer;
    private TextView countDownText;
    /**
     * Seconds left; show writes it and the Timer thread decrements it once per tick.
     */
    private int countDown = 5;
    private String slotId;
    /**
     * Kept so the skip button can cancel the countdown.
     */
    private Timer countDownTimer;


    /**
     * @param countDown 显示的时间，单位秒
     */
    public void show(Activity activity, String slotId,int countDown, AdEventListener listener) {
        // A null listener or a finishing activity makes the call a silent no-op, and no event is
        // reported.
        if (listener == null || activity == null || activity.isFinishing()) {
            return;
        }
        this.listener = listener;
        this.slotId = slotId;
        this.countDown = countDown;
        // Inflated with no parent; this class never attaches rootView and only hands it to the
        // listener in renderAd.
        rootView = (FrameLayout)LayoutInflater.from(activity).inflate(R.layout.splash_custom_ad_layout, null);
        if (rootView == null) {
            listener.onSplashAdLoadError(11, slotId, 300001, "splash view is null");
            return;
        }
        adContainer = rootView.findViewById(R.id.splash_rendering_ad);
        countDownText = rootView.findViewById(R.id.tv_count_down);
        LinearLayout skipLayout = rootView.findViewById(R.id.ll_skip_container);
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityAlive(activity)) {
                    return;
                }
                // Stops further ticks before the skip is reported; if the tap comes before
                // renderAd, the timer is still null and nothing is cancelled.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                CustomSplashAd.this.listener.onSplashAdSkip(11, CustomSplashAd.this.slotId);
            }
        });

        fetchAd(activity);
    }

    private void fetchAd(final Activity activity) {
        AdLogger.logVerbose("tyhSplash", "fetchCustomSlpashAd:" + slotId);
        // requestAd can both return an ad and call back later, and a returned ad is rendered right
        // after the call.
        ad = AdManager.getInstance().requestAd(slotId, new AdCreateListener() {
            @Override
            public void onLoaded(List<AdInfo> ads) {
                if (!isActivityAlive(activity)) {
                    return;
                }
                // A null or empty list is dropped without telling the listener, so neither an
                // error nor a dismiss follows.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                ad = ads.get(0);
                renderAd(activity, ad);
            }

            @Override
            public void onError(AdError err) {
                if (!isActivityAlive(activity)) {
                    return;
                }
                // Only the error code is forwarded, and the message argument is left empty.
                listener.onSplashAdLoadError(11, slotId, err.getErrorCode(), "");
            }
        }, false);
        if (ad != null) {
            renderAd(activity, ad);
        }
    }

    private void renderAd(Activity activity, AdInfo ad) {
        // Also guards the direct path in fetchAd, which calls here without a check of its own.
        if (!isActivityAlive(activity)) {
            return;
        }
        AdLogger.logVerbose("tyhSplash", "fetchCustomSlpashAd: success" + ad.getTitle());
        ad.setProgress(39);

        AdView view = AdManager.getInstance().renderView(activity, ad, null, null);
        View adView = view.getView();
        // The container is cleared first, so a second render replaces the ad view instead of
        // stacking another one.
        adContainer.removeAllViews();
        adContainer.addView(adView, 0);
        // The root view reaches the listener only after the ad view is inside it, and render runs
        // after that.
        listener.onSplashAdLoadSuccess(11, slotId, rootView);
        view.render();
        listener.onSplashAdShow(11, slotId, parseEcpm(ad));
        // The countdown starts only after the show has been reported.
        startCountDown();
    }

    /**
     * Reads the ad's brand name as a number, divides it by 100 and truncates. For example, "1250"
     * gives 12 and "-3" gives 0, while null or non-numeric text is caught and gives 0.
     */
    private int parseEcpm(AdInfo ad) {
        String brandName = ad.getBrandName();
        float f = 0;
        try {
            f = Float.parseFloat(brandName);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return f < 0 ? 0 : (int) (f / 100);
    }


    /**
     * Shows the starting value, then ticks on a Timer thread every 1000 ms after a 1000 ms delay.
     * Each tick posts the current value and then decrements it. The tick that finds 0 cancels the
     * Timer and the task and posts 0, which triggers the dismiss. With countDown 3 the label reads
     * 3, 3, 2, 1, 0, and the dismiss comes on the fourth tick, about 4 s after the start.
     */
    private void startCountDown() {
        countDownText.setText(String.valueOf(countDown));
        final Timer timer = new Timer();
        countDownTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling stops later ticks, but updateCountDown and the decrement still run
                // once more for this tick.
                if (countDown == 0) {
                    timer.cancel();
                    cancel();
                }
                updateCountDown();
                countDown--;
            }
        }, 1000, 1000);
    }

    private void updateCountDown() {
        // The value is captured on the Timer thread because countDown keeps changing after the
        // post; views are only touched inside the Runnable on the main looper.
        final int current = countDown;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A value of zero or below shows 0 and reports the dismiss.
                if (current <= 0) {
                    countDownText.setText(String.valueOf(0));
                    listener.onSplashAdDismiss(11, slotId);
                } else {
                    countDownText.setText(String.valueOf(current));
                }
            }
        });
    }

    /**
     * Alive here only means that ActivityUtils does not report the activity as destroyed.
     */
    private boolean isActivityAlive(Activity activity) {
        return !ActivityUtils.isDestroyed(activity);
    }
}
