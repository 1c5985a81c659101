package com.cmcm.ad.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cmcm.ad.interstitial.api.AdCallback;
import com.cmcm.ad.interstitial.api.AdPlacement;
import com.cmcm.ad.interstitial.api.InterstitialAd;
import com.cmcm.ad.interstitial.api.InterstitialShowListener;
import com.cmcm.ad.sdk.AdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest loaded ad for a placeId and the waiting load and show callbacks; only the
 * newest callback in each list is answered.
 */
public class RewardVideoAdPlacement implements AdPlacement {
    private final String placeId;

    private InterstitialAd loadedAd;
    private final Object lock =new Object();
    
    private final List<AdCallback> showCallbacks=new ArrayList<>();
    private final List<AdCallback> loadCallbacks=new ArrayList<>();

    public RewardVideoAdPlacement(String placeId) {
        this.placeId=placeId;
    }

    @Override
    public boolean isReady() {
        if (loadedAd!=null){
            return loadedAd.isReady();
        }return false;
    }


    /**
     * 获取最新加载的回调
     */
    private synchronized AdCallback lastShowCallback() {
        if (!showCallbacks.isEmpty()){
            return showCallbacks.get(showCallbacks.size()-1);//最后一个
        }
        return null;
    }

    /**
     * 获取最新加载的回调
     */
    private synchronized AdCallback lastLoadCallback() {
        if (!loadCallbacks.isEmpty()){
            return loadCallbacks.get(loadCallbacks.size()-1);//最后一个
        }
        return null;
    }

    /**
     * If an ad is ready, the newest callback gets it at once and no request is made; otherwise a
     * new request starts for each call.
     */
    @Override
    public synchronized void enqueueShow(Activity context, AdCallback listener) {
        showCallbacks.add(listener);
        if (isReady()){
            if (lastShowCallback()!=null) {
                lastShowCallback().onLoaded(loadedAd);
            }
            return;
        }
        requestAd(context, true);
    }

    @Override
    public synchronized void enqueueLoad(Activity context, AdCallback listener) {
        loadCallbacks.add(listener);
        if (isReady()){
            if (lastLoadCallback()!=null) {
                lastLoadCallback().onLoaded(loadedAd);
            }
            return;
        }
        requestAd(context, false);
    }


    /**
     * Clears every pending callback first, so requests in flight then answer nobody.
     */
    @Override
    public void showAd(Activity context, InterstitialAd ad, @NonNull InterstitialShowListener callback) {
        showCallbacks.clear();
        loadCallbacks.clear();
        if (context != null && !context.isFinishing()) {
            if (!isReady()) {
                AdSdk.getInstance().getReporter().report(placeId, (byte) 8, 10005, null);
                callback.onShowFailed(10006, "video ad data not load");
                return;
            }
            if (ad instanceof MediationInterstitialFullAd) {
                MediationInterstitialFullAd ad1=(MediationInterstitialFullAd)ad;
                ad1.setAdListener(callback);
                ad1.show(context);
                AdSdk.getInstance().getReporter().report(placeId, (byte) 12, 0, ad);
                //后台再次缓存
                enqueueShow(context,null);
            }else {
                callback.onShowFailed(10017,"ad is not pangle mediation interstitial fullScreen ad");
            }
        } else {
            AdSdk.getInstance().getReporter().report(placeId, (byte) 8, 10007, null);
            callback.onShowFailed(10007, "activity is null or isFinishing");
        }
    }

    /**
     * Each call makes a new loader, so overlapping requests each answer the newest callback at the
     * time they finish.
     */
    private void requestAd(Activity context, final boolean isShow) {
        FullAdLoader loader=new FullAdLoader(placeId);
        loader.load(context, new AdCallback() {
            @Override
            public void onError(int errCode, String message) {
                AdSdk.getInstance().getReporter().report(placeId, (byte) 15, errCode, null);
                // Uses lock while lastShowCallback and lastLoadCallback use the placement's own
                // monitor, so the two do not exclude each other.
                synchronized (lock) {
                    if (isShow) {
                        AdCallback realCallback = lastShowCallback();
                        if (realCallback != null) {
                            realCallback.onError(errCode,message);
                            showCallbacks.remove(realCallback);
                        }
                    }else {
                        AdCallback realCallback = lastLoadCallback();
                        if (realCallback != null) {
                            realCallback.onError(errCode,message);
                            loadCallbacks.remove(realCallback);
                        }
                    }
                }
            }

            @Override
            public void onLoaded(InterstitialAd ad) {
                // The ad is stored before any callback, so isReady reflects it even if no callback
                // is waiting.
                loadedAd=ad;
                AdSdk.getInstance().getReporter().report(placeId, (byte) 13, 0, ad);
                synchronized (lock){
                    if (isShow) {
                        AdCallback realCallback = lastShowCallback();
                        if (realCallback != null) {
                            realCallback.onLoaded(ad);
                            showCallbacks.remove(realCallback);
                        }
                    }else {
                        AdCallback realCallback = lastLoadCallback();
                        if (realCallback != null) {
                            realCallback.onLoaded(ad);
                            loadCallbacks.remove(realCallback);
                        }
                    }
                }
            }
        });
    }
}
