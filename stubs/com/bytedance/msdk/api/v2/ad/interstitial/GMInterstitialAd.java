// Stand-in for the GroMore mediation SDK's interstitial: loading fills at once (on the main thread)
// for a non-empty ad unit id; showing puts the plain creative in a dialog over the activity, shown
// at once and closed when the dialog is dismissed.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * In this stub a non-empty ad unit id always loads, with no network request, and showing opens a
 * plain dialog; the mediation SDK fetches from ad networks and may not fill.
 */
public class GMInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMInterstitialAdListener listener;
    private boolean loaded;
    private boolean shown;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitial slot, final GMInterstitialAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onInterstitialLoadFail(new AdError(40001, "ad unit id is empty"));
                    return;
                }
                loaded = true;
                callback.onInterstitialLoad();
            }
        });
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    /**
     * Fixed at "0" here; the SDK reports the loaded ad's eCPM.
     */
    public String getPreEcpm() {
        return "0";
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void showAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (!isReady()) {
            listener.onInterstitialShowFail(new AdError(40002, "ad not ready"));
            return;
        }
        shown = true;
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onInterstitialClosed();
            }
        });
        dialog.show();
        listener.onAdOpened();
        listener.onInterstitialShow();
    }
}
