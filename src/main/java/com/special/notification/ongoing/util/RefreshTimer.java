/*
 * Runs a callback over and over on the background executor's handler, once per interval, and ties
 * that schedule to the screen state. start registers a screen on/off receiver and posts the first
 * run one interval later. Each run of refreshRunnable calls the callback and then posts itself
 * again. Screen off cancels the pending run. Screen on either runs at once, when the stored
 * weather update time is older than staleMillis, or restarts the delay. Scheduling does nothing
 * while the callback is null or the interval is zero.
 */
package com.special.notification.ongoing.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import com.special.base.application.BaseApplication;
import com.special.base.receiver.CMBaseReceiver;
import com.special.common.broadcast.CMBroadcastManager;
import com.special.concurrent.background.BackgroundExecutor;
import com.special.notification.NotificationToolSettings;

public class RefreshTimer {
    private long interval = DateUtils.HOUR_IN_MILLIS;
    private CMBaseReceiver receiver;
    /**
     * A screen-on event runs the callback at once only when the last stored update is older than
     * this, 30 minutes by default; for example, 40 minutes since the update runs now, while 10
     * minutes just restarts the hour-long delay.
     */
    private long staleMillis = DateUtils.MINUTE_IN_MILLIS * 30;
    private Runnable callback = null;
    private Runnable refreshRunnable = new Runnable() {//刷新任务
        @Override
        public void run() {
            if (callback != null) {
                callback.run();
                // The next run is posted only after the callback has run, which keeps the loop
                // going; while the callback is null the chain simply ends.
                BackgroundExecutor.getHandler().postDelayed(refreshRunnable, interval);
            }
        }
    };

    public RefreshTimer() {
    }

    public void setInterval( long interval) {
        this.interval = interval;
    }

    public void setCallback( Runnable callback) {
        this.callback = callback;
    }

    public void start() {
        // Unregistering first keeps a repeated start from leaving two screen receivers registered
        // at once.
        unregisterScreenReceiver();
        registerScreenReceiver();
        scheduleDelayed();
    }

    public void stop() {
        cancelPending();
        unregisterScreenReceiver();
    }

    public void triggerNow() {
        if (this.callback == null || this.interval == 0) {
            return;
        }
        // Removing the pending delayed run first stops the callback from firing twice, once now
        // and once on the old schedule.
        cancelPending();
        BackgroundExecutor.getHandler().post(this.refreshRunnable);
    }

    private void cancelPending() {
        if (this.callback == null) {
            return;
        }
        BackgroundExecutor.getHandler().removeCallbacks(this.refreshRunnable);
    }

    private void scheduleDelayed() {
        if (this.callback == null || this.interval == 0) {
            return;
        }
        cancelPending();
        BackgroundExecutor.getHandler().postDelayed(this.refreshRunnable, this.interval);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        this.receiver = new CMBaseReceiver() {
            @Override
            public void onPrepare(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.intent.action.SCREEN_ON".equals(action)) {
                        long lastTime = NotificationToolSettings.getInstance().getLong2("weather_noti_update", 0L);
                        // A zero timestamp means no update was ever stored, so that case waits for
                        // the normal delay instead of running at once.
                        if (lastTime != 0L && System.currentTimeMillis() - lastTime > staleMillis) {
                            triggerNow();
                        } else {
                            scheduleDelayed();
                        }
                    } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                        // Nothing runs while the screen is off; the next screen-on event restarts
                        // the schedule.
                        cancelPending();
                    }
                }
            }
        };//new 了一个普通广播接收器
        CMBroadcastManager.getInstance(BaseApplication.getContext()).registerReceiver(this.receiver, filter);
    }

    private void unregisterScreenReceiver() {
        if (this.receiver != null) {
            CMBroadcastManager.getInstance(BaseApplication.getContext()).unregisterReceiver(this.receiver);
            // Clearing the field lets a later start register a fresh receiver, and lets stop be
            // called more than once.
            this.receiver = null;
        }
    }
}
