// Stand-in for the GroMore mediation SDK's native ad loader: answers on the main thread with the
// requested number of ads for a non-empty ad unit id, else with an error.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdLoadedFail(new AdError(40001, "ad unit id is empty"));
                    return;
                }
                List<GMNativeAd> ads = new ArrayList<>();
                // Always fills every requested ad, and at least one; GroMore may return fewer.
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new GMNativeAd());
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
