package app.evmetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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

    private static PaymentCallback pendingCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean shown;

    public static void startActivity(int payType, boolean anim, long timeout, int feedbackType, PaymentCallback callback) {
        Context context = BaseApplication.getContext();
        pendingCallback = callback;
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra("timeout", timeout);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!anim) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            finishPayment(false);
        }
    }

    private static void finishPayment(boolean paySuccess) {
        PaymentCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onPaymentResult(paySuccess);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long timeout = getIntent().getLongExtra("timeout", 0L);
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
        finishPayment(paySuccess);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Left before the ad closed: nothing was paid.
        finishPayment(false);
        super.onDestroy();
    }
}
