/*
 * Hosts an interstitial ad for a caller and reports through a PaymentCallback whether the ad was
 * shown and closed. The static side keeps each callback in a map under a fresh request id and
 * passes only the id and the timeout in the Intent; finishPayment later looks the callback up by
 * that id. The activity loads the ad, shows it on load, and settles the payment on close, on
 * error, on timeout or on destroy.
 */
package app.evmetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.f.api.PlacementLoader;
import com.special.base.application.BaseApplication;
import com.special.connector.commerce.PaymentCallback;

/**
 * The commerce "payment" behind /commerce/service: callers without an activity of their own get
 * this one to host an interstitial ad. The payment succeeds when the ad was shown and closed, and
 * fails when no ad loads (within the timeout, when one is given) or it cannot be shown.
 */
public class InterstitialActivity extends Activity {

    /**
     * Every access is inside synchronized (pendingCallbacks), the same lock that guards
     * lastRequestId.
     */
    private static final Map<Long, PaymentCallback> pendingCallbacks = new HashMap<>();
    private static long lastRequestId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long requestId;

    public static void startActivity(int payType, boolean anim, long timeout, int feedbackType, PaymentCallback callback) {
        Context context = BaseApplication.getContext();
        long requestId;
        synchronized (pendingCallbacks) {
            // Ids start at 1 and grow by one per start, so the default 0 read from an Intent
            // without the extra never matches a callback.
            requestId = ++lastRequestId;
            pendingCallbacks.put(requestId, callback);
        }
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra("timeout", timeout);
        intent.putExtra("requestId", requestId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!anim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If the activity cannot be started, the caller hears false at once and its entry is
            // removed.
            finishPayment(requestId, false);
        }
    }

    private static void finishPayment(long requestId, boolean paySuccess) {
        PaymentCallback callback;
        synchronized (pendingCallbacks) {
            // Removing before calling means each callback is answered at most once: the false sent
            // from onDestroy after a successful close finds nothing and does nothing.
            callback = pendingCallbacks.remove(requestId);
        }
        if (callback != null) {
            callback.onPaymentResult(paySuccess);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getLongExtra("requestId", 0L);
        long timeout = getIntent().getLongExtra("timeout", 0L);
        // A timeout of 0 or less means no deadline. Otherwise, with 5000 for example, the payment
        // fails if onAdShow has not arrived within five seconds.
        if (timeout > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!shown) {
                        close(false);
                    }
                }
            }, timeout);
        }
        final PlacementLoader loader = AdManager.getInterstitialAdManager();
        loader.load(this, AdPlacementIds.getInterstitialPlacementId(), new AdCallback() {
            @Override
            public void onLoad(InterstitialAd ad) {
                // The timeout or an error may already have closed the activity; the loaded ad is
                // then dropped and not shown.
                if (isFinishing()) {
                    return;
                }
                loader.show(InterstitialActivity.this, ad, new InterstitialShowListener() {
                    @Override
                    public void onAdShow() {
                        shown = true;
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // This is a success only if onAdShow came first; a close without a show
                        // counts as a failure.
                        close(shown);
                    }

                    @Override
                    public void onShowError(int code, String message) {
                        close(false);
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                close(false);
            }
        });
    }

    private void close(boolean paySuccess) {
        finishPayment(requestId, paySuccess);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a timeout runnable that is still pending so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null);
        // Left before the ad closed: nothing was paid.
        finishPayment(requestId, false);
        super.onDestroy();
    }
}
