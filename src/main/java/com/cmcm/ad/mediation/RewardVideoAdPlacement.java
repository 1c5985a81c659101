/*
 * Keeps one loaded full-screen ad per placement and hands it to waiting callers. Callers of
 * preload and load are queued in separate lists. When an ad is already ready the newest caller
 * gets it at once; otherwise a new FullAdLoader request starts, and its result goes to the newest
 * caller in the matching list, who is then removed. show clears both lists, checks the activity
 * and readiness, shows a MediationInterstitialFullAd with the caller's listener, and starts a
 * background preload for the next ad.
 */
package com.cmcm.ad.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.AdPlacement;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
import com.cmcm.ad.core.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdPlacement implements AdPlacement {
    private final String placeId;

    /**
     * Last ad delivered by a request; it stays set after show, and isLoaded relies on its isReady
     * turning false once it has been shown.
     */
    private InterstitialAd loadedAd;
    private final Object lock =new Object();
    
    /**
     * Holds preload callers; load callers go in loadCallbacks, and each list is served newest
     * first.
     */
    private final List<AdCallback> showCallbacks=new ArrayList<>();
    private final List<AdCallback> loadCallbacks=new ArrayList<>();

    public RewardVideoAdPlacement(String placeId) {
        this.placeId=placeId;
    }

    @Override
    public boolean isLoaded() {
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

    @Override
    public synchronized void preload(Activity context, AdCallback listener) {
        showCallbacks.add(listener);
        if (isLoaded()){
            if (lastShowCallback()!=null) {
                lastShowCallback().onLoad(loadedAd);
            }
            return;
        }
        requestAd(context, true);
    }

    @Override
    public synchronized void load(Activity context, AdCallback listener) {
        loadCallbacks.add(listener);
        if (isLoaded()){
            if (lastLoadCallback()!=null) {
                lastLoadCallback().onLoad(loadedAd);
            }
            return;
        }
        requestAd(context, false);
    }


    @Override
    public void show(Activity context, InterstitialAd ad, @NonNull InterstitialShowListener callback) {
        // Pending callers are dropped first, so a request still in flight finds no one to report
        // to unless a new caller queues before it finishes.
        showCallbacks.clear();
        loadCallbacks.clear();
        if (context != null && !context.isFinishing()) {
            if (!isLoaded()) {
                // The not-loaded case is reported with detail 10005, while the caller receives
                // error 10006.
                AdSdk.getInstance().getReporter().report(placeId, (byte) 8, 10005, null);
                callback.onShowError(10006, "video ad data not load");
                return;
            }
            // Only mediation full-screen ads can be shown here; any other type fails with 10017.
            if (ad instanceof MediationInterstitialFullAd) {
                MediationInterstitialFullAd ad1=(MediationInterstitialFullAd)ad;
                // The listener is attached before show so that the show event reaches it.
                ad1.setListener(callback);
                ad1.show(context);
                AdSdk.getInstance().getReporter().report(placeId, (byte) 12, 0, ad);
                //后台再次缓存
                preload(context,null);
            }else {
                callback.onShowError(10017,"ad is not pangle mediation interstitial fullScreen ad");
            }
        } else {
            AdSdk.getInstance().getReporter().report(placeId, (byte) 8, 10007, null);
            callback.onShowError(10007, "activity is null or isFinishing");
        }
    }

    /**
     * isShow picks which list receives the result: true for preload, false for load. Each call
     * uses a new FullAdLoader, so overlapping requests report separately, and each result reaches
     * at most one caller, the newest in its list at that moment.
     */
    private void requestAd(Activity context, final boolean isShow) {
        FullAdLoader loader=new FullAdLoader(placeId);
        loader.load(context, new AdCallback() {
            @Override
            public void onError(int errCode, String message) {
                // Failures are reported with code 15 and the SDK error code before any caller is
                // told.
                AdSdk.getInstance().getReporter().report(placeId, (byte) 15, errCode, null);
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
            public void onLoad(InterstitialAd ad) {
                // loadedAd is replaced before callers are told, so isLoaded already reflects the
                // new ad inside their onLoad.
                loadedAd=ad;
                AdSdk.getInstance().getReporter().report(placeId, (byte) 13, 0, ad);
                synchronized (lock){
                    if (isShow) {
                        AdCallback realCallback = lastShowCallback();
                        if (realCallback != null) {
                            realCallback.onLoad(ad);
                            showCallbacks.remove(realCallback);
                        }
                    }else {
                        AdCallback realCallback = lastLoadCallback();
                        if (realCallback != null) {
                            realCallback.onLoad(ad);
                            loadCallbacks.remove(realCallback);
                        }
                    }
                }
            }
        });
    }
}
