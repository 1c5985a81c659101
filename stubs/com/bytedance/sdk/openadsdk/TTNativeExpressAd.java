// Stand-in for the TT ad SDK's express (template) ad, used for draw-feed and interstitial ads:
// render() builds the plain creative view and reports success; once the view is attached the ad
// reports its show and the video starts, completing after PLAY_MILLIS. showInteractionExpressAd
// shows the view in a dialog over the activity; dismissing it reports onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * The express view is a local creative view, not a template rendered from server data, and
 * rendering always succeeds, so onRenderFail is never called.
 */
public class TTNativeExpressAd {
    public static final long PLAY_MILLIS = 15000;

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final float width;
    private final float height;
    private AdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;
    private View view;
    private boolean canInterruptVideoPlay;

    TTNativeExpressAd(Context context, float width, float height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    /**
     * Stored only; it has no effect on playback here.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        this.canInterruptVideoPlay = canInterrupt;
    }

    /**
     * The stand-in's ads open a landing page (3).
     */
    public int getInteractionType() {
        return 3;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        if (view == null) {
            view = AdCreativeView.create(context, new Runnable() {
                @Override
                public void run() {
                    onShown();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(v, 3);
                    }
                }
            });
            if (videoListener != null) {
                videoListener.onVideoLoad();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    private void onShown() {
        if (interactionListener != null) {
            interactionListener.onAdShow(view, 3);
        }
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay();
            // Playback is imitated by one delayed completion: no intermediate progress, pause,
            // resume or error callbacks are sent, unlike a real video.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        videoListener.onProgressUpdate(PLAY_MILLIS, PLAY_MILLIS);
                        videoListener.onVideoAdComplete();
                    }
                }
            }, PLAY_MILLIS);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        });
        dialog.show();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        view = null;
    }
}
