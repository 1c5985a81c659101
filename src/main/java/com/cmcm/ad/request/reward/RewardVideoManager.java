package com.cmcm.ad.request.reward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcm.ad.reward.callback.AdEventListener;
import com.special.base.application.BaseApplication;

/**
 * Reward show state shared by the mediation reward ads, and the watch for an app installed after a
 * click on one of them.
 */
public class RewardVideoManager {
    private static final RewardVideoManager INSTANCE = new RewardVideoManager();
    /**
     * volatile makes a state set on one thread visible to the others.
     */
    private volatile boolean rewardShowing;

    public static RewardVideoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records whether a reward video show is being attempted.
     */
    public void tryShowReward(boolean showing) {
        rewardShowing = showing;
    }

    /**
     * True when the recorded reward show state is the one asked for.
     */
    public boolean shouldShowReward(boolean showing) {
        return rewardShowing == showing;
    }

    /**
     * Tells listener about the next app installed, then stops watching.
     */
    public void startDownloadWatch(final AdEventListener listener) {
        // A null listener means no receiver is registered.
        if (listener == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // The receiver is registered on the application context, so it outlives the calling
        // screen; it is removed only when some package is installed.
        BaseApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering before anything else makes the watch one-shot: it reports any app
                // installed next, not only the clicked one, and reports it only once.
                context.getApplicationContext().unregisterReceiver(this);
                // For "package:com.example", the scheme-specific part is "com.example"; a missing
                // data Uri gives an empty name.
                String packageName = intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart();
                listener.onDownloadFinished(true, packageName);
            }
        }, filter);
    }
}
