/*
 * Shared base for the interstitial wrappers. It holds the placement and scene ids, a random
 * request id, the creation time and a one-way shown flag. Subclasses supply setListener, show and
 * readiness. The creation time is the load time that their expiry checks measure against, and the
 * shown flag is what makes them report not ready after display.
 */
package com.cmcm.ad.f.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 插屏广告基类
 */
public abstract class RewardAdBase implements InterstitialAd {

    private String placementId;
    private String sceneId;
    private long loadTime;
    /**
     * Set once by markShown and never cleared, so a wrapper cannot become ready again after it is
     * shown.
     */
    private AtomicBoolean shown = new AtomicBoolean(false);
    private String requestId;

    public RewardAdBase(String placementId, String sceneId) {
        this.placementId = placementId;
        this.sceneId = sceneId;
        requestId = UUID.randomUUID().toString();
        loadTime = System.currentTimeMillis();
    }

    public abstract void setListener(InterstitialShowListener interactionListener);

    @Override
    public final String getPlacementId() {
        // A null or empty id is normalised to "" and stored, so callers never receive null.
        if (TextUtils.isEmpty(placementId)) {
            placementId = "";
        }
        return placementId;
    }

    @Override
    public final String getSceneId() {
        if (TextUtils.isEmpty(sceneId)) {
            sceneId = "";
        }
        return sceneId;
    }

    /**
     * 展示插屏广告
     *
     * @param showActivity 展示所用的activity
     */
    public abstract void show(Activity showActivity);

    public void prepare(Activity activity){}

    protected long getLoadTime() {
        return loadTime;
    }

    public boolean isShown() {
        return shown.get();
    }

    public void markShown() {
        shown.set(true);
    }

    @Override
    public int getEcpmValue() {
        return 0;
    }

    @Override
    public String getPreEcpm() {
        // The base returns null here, unlike the empty string from getNetworkPlacementId;
        // subclasses with SDK data override it.
        return null;
    }

    @Override
    public String getNetworkPlacementId() {
        return "";
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
