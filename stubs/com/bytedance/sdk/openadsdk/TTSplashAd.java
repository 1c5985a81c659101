// Stand-in for the TT ad SDK's splash ad: once its view is attached it reports the show, and the
// time-over after SPLASH_MILLIS; a tap reports a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Reports time-over after a fixed delay and never calls onAdSkip, since this view has no skip
 * control, unlike the real splash ad, which has one.
 */
public class TTSplashAd {
    public static final long SPLASH_MILLIS = 5000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AdInteractionListener listener;
    private View view;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        if (view == null) {
            view = AdCreativeView.create(context, new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdShow(view, 3);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdTimeOver();
                        }
                    }, SPLASH_MILLIS);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, 3);
                    }
                }
            });
        }
        return view;
    }
}
