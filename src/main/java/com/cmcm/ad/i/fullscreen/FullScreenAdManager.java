/*
 * Process-wide entry point that keeps one FullScreenAdLogic per placement id and routes each
 * activity ad request to it. An empty placement id fails at once with code 10000 and creates no
 * logic. The manager remembers the last non-null activity it received. When a caller passes null,
 * that activity is attached instead, or null if no activity was ever given.
 */
package com.cmcm.ad.i.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.fullscreen.api.FullScreenAdManagerApi;
import com.special.utils.Logger;

import java.util.HashMap;

public class FullScreenAdManager implements FullScreenAdManagerApi {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile FullScreenAdManager instance;
    private final HashMap<String, FullScreenAdApi> logics = new HashMap<>();

    private Activity activity;

    public static FullScreenAdManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenAdManager.class) {
                if (instance == null) {
                    instance = new FullScreenAdManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void requestActivityAd(Activity activity, String placeId, int limit, AdErrorInfo listener) {
        if (TextUtils.isEmpty(placeId)) {
            if (listener != null) {
                listener.onError(10000, "place id is empty");
            }
            Logger.d("FullScreenAd", placeId + ":FullScreenVideoAdManager [preloadFullScreenVideoAd]" +
                    " placeId is empty");
            return;
        }

        FullScreenAdApi logic = getOrCreateLogic(placeId);

        if(activity != null) {
            this.activity = activity;
            logic.attachActivity(activity);
        } else {
            logic.attachActivity(this.activity);
        }

        logic.requestAd(limit, listener);
    }

    /**
     * Synchronized because the map is a plain HashMap; two callers asking for the same new id get
     * the same logic.
     */
    private synchronized FullScreenAdApi getOrCreateLogic(String placeId) {
        FullScreenAdApi logic = logics.get(placeId);
        if (logic == null) {
            logic = new FullScreenAdLogic(placeId);
            logics.put(placeId, logic);
        }

        return logic;
    }
}
