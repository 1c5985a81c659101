// Stand-in for the GDT ad SDK's splash ad: fetchAdOnly answers on the main thread (loaded, valid for
// VALID_MILLIS, once the SDK is initialised with a non-empty position id, else onNoAD); showAd puts
// the plain creative into the container, presents and exposes it, and dismisses after SPLASH_MILLIS.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long SPLASH_MILLIS = 5000;
    public static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTAdSdk.isInitialized()) {
                    listener.onNoAD(new AdError(4001, "sdk not init"));
                } else if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                } else {
                    listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        // showAd does not check that fetchAdOnly succeeded or that the ad has expired. It never
        // calls onADTick, unlike the real SDK's countdown, and it dismisses after a fixed
        // SPLASH_MILLIS even if the activity has gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onADDismissed();
            }
        }, SPLASH_MILLIS);
    }
}
