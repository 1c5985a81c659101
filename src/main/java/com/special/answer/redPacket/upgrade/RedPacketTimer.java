/*
 * Drives periodic red packet attempts for one activity as a lifecycle observer. ON_CREATE
 * schedules a task every second on a Timer thread. While not paused, once more than 60 s have
 * passed since lastActiveTime, the task resets that time and posts message 2 to a main-thread
 * Handler, which calls RedPacketManager.tryShow. The same task preloads the reward ad, throttled
 * by a cloud interval. Resume and pause only toggle paused, reset lastActiveTime and drop a
 * pending message; ON_DESTROY cancels the timer and handler and drops the activity.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.special.answer.config.AnswerCloudConfig;
import com.special.utils.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Des      定时器
 */
public class RedPacketTimer implements LifecycleObserver {

    private Activity activity;

    private boolean paused = false;
    private long lastActiveTime = 0;

    private TimerTask timerTask;
    /**
     * A cancelled Timer cannot take new tasks, so onDestroy nulls it and startTimer makes a fresh
     * one when needed.
     */
    private Timer timer = new Timer();

    private boolean preloadEnabled;
    private int preloadIntervalSeconds;
    private long lastPreloadTime;

    public RedPacketTimer(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        DebugLog.logVerbose("RedPacket","onCreate");
        startTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        DebugLog.logVerbose("RedPacket","onResume");
        paused = false;
        lastActiveTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        DebugLog.logVerbose("RedPacket","onPause");
        paused = true;
        // The timer keeps ticking while paused; only the popup branch is skipped, so ad preloading
        // can continue.
        stopTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        DebugLog.logVerbose("RedPacket","onDestroy");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        activity = null;
    }

    private void startTimer() {
        lastActiveTime = System.currentTimeMillis();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                if (!paused) {
                    // Because onResume and startTimer reset lastActiveTime, the first attempt
                    // comes about 61 s after creation or resume at the 1 s tick rate.
                    if (System.currentTimeMillis() - 60 * 1000 > lastActiveTime) {
                        lastActiveTime = System.currentTimeMillis();
                        handler.removeMessages(2);
                        handler.sendEmptyMessage(2);
                    }
                }

                if (preloadEnabled) {
                    preloadAd();
                }
            }
        };
        if (null == timer) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 1000, 1000);

        preloadEnabled = AnswerCloudConfig.isRandomCashAdEnabled();
        preloadIntervalSeconds = AnswerCloudConfig.getRandomCashInterval();
        // This first preload ignores preloadEnabled, and because lastPreloadTime starts at 0, the
        // elapsed time is the whole epoch time, so it fires immediately.
        preloadAd();
    }

    private void stopTimer() {
        DebugLog.logVerbose("RedPacket","stopRandomRedPacketTimer");
        lastActiveTime = System.currentTimeMillis();

        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    private void preloadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: an interval of 30 allows a preload at most once per 30000 ms, checked on every
        // 1 s tick.
        long intervalMs = (preloadIntervalSeconds * 1000L);
        if (currentTimeMillis - lastPreloadTime > intervalMs) {
            AdManager.getInstance().preloadAd(activity, AdPlacementIds.getRewardPlacementId(), 1, null);
            this.lastPreloadTime = currentTimeMillis;
            DebugLog.logVerbose("RedPacket", "timerPreLoadAd" + "  preLoad");
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (handler != null) {
                    handler.removeMessages(2);
                }
                DebugLog.logVerbose("RedPacket","handleMessage");
                RedPacketManager.getInstance().tryShow(activity);
            }
        }
    };

}
