package com.special.answer.home.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.popup.PopupManager;

/**
 * Home stay timer: while the observed page is resumed and nobody touches home (HomeActivity calls
 * resetTimer on every touch) for the cloud's home stay time (infun homest_times, in seconds), the
 * in-app pop-ups of the home stay scene (4) are offered, and the wait starts again.
 */
public class HomeTimer implements LifecycleObserver {
    private static final int SCENE_HOME_STAY = 4;
    private static final long TICK_MILLIS = 1000L;
    /**
     * Static, so every timer shares the touch time and resetTimer works without an instance.
     */
    private static long lastTouchTime = System.currentTimeMillis();

    private Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read on every tick so a new cloud value applies at once; for example, 30 s gives
            // 30000 ms.
            long stayMillis = AnswerCloudConfig.getInfunHomeTimes() * 1000L;
            if (System.currentTimeMillis() - lastTouchTime >= stayMillis && activity != null) {
                // Resetting before the pop-up makes the next wait start now, not from the last
                // touch.
                resetTimer();
                PopupManager.getInstance().show(activity, SCENE_HOME_STAY, 1, 0);
            }
            // Reposts itself every second until pause or destroy removes it.
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public HomeTimer(Activity activity) {
        this.activity = activity;
    }

    public static void resetTimer() {
        lastTouchTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resetTimer();
        // Removing first keeps a repeated resume from running two tick chains.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MILLIS);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        handler.removeCallbacks(tick);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        handler.removeCallbacks(tick);
        // Dropping the activity stops later ticks from showing pop-ups on it and releases the
        // reference.
        activity = null;
    }
}
