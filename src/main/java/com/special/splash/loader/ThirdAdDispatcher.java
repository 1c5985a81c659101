/*
 * Routes a splash-ad request to one ad SDK loader chosen by an integer platform code, and wires
 * every loader to the same SplashAdListener. showAd handles the primary request for a code the
 * caller supplies. showAdByCloud reads its code from SplashBackupConfig and supports a smaller set
 * of loaders. Both announce the request through onSplashAdRequest before any loader starts, so the
 * listener sees the code even when it matches no loader.
 */
package com.special.splash.loader;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cmcm.ad.AdPlacementIds.AdUnitIds;
import com.cmcm.ad.third_ad.SplashAdListener;
import com.cmcm.ad.third_ad.gdt.GdtSplashAd;
import com.cmcm.ad.third_ad.kuaishou.SplashKsAdLoader;
import com.cmcm.ad.third_ad.splash.CustomSplashAd;
import com.cmcm.ad.third_ad.splash.PangleSplashLoader;
import com.cmcm.ad.third_ad.toutiao.SplashLoader;
import com.special.splash.posid.SplashPosIdProvider;
import com.special.splash.prefs.SplashBackupConfig;

public class ThirdAdDispatcher {
    /**
     * Code 1 uses the shared SplashLoader with a data wait time, and 11 shows CustomSplashAd with
     * a countdown length. Code 3 fetches GdtSplashAd into viewGroup, 4 loads SplashKsAdLoader, and
     * 5 loads PangleSplashLoader into viewGroup. Any other code starts nothing, so no further
     * listener callback comes from here.
     */
    public void showAd(Activity activity, ViewGroup viewGroup, int adType, @NonNull SplashAdListener adEventListener) {
        adEventListener.onSplashAdRequest(adType);
        if (adType != 1) {
            if (adType != 11) {
                if (adType != 3) {
                    if (adType != 4) {
                        if (adType == 5) {
                            PangleSplashLoader loader = new PangleSplashLoader();
                            String mtPosId = SplashPosIdProvider.getMtPosId();
                            loader.loadSplashAd(activity, viewGroup, mtPosId, adEventListener);
                        }
                    } else {
                        SplashKsAdLoader loader = new SplashKsAdLoader();
                        String ksPosId = SplashPosIdProvider.getKsPosId();
                        loader.loadSplashAd(ksPosId, activity, adEventListener);
                    }
                } else {
                    new GdtSplashAd(activity, viewGroup, SplashPosIdProvider.getGdtPosId(), adEventListener).fetch();
                }
            } else {
                new CustomSplashAd().show(activity, AdUnitIds.getTrackingId(), SplashPosIdProvider.getFakeSplashCountdownSeconds(), adEventListener);
            }
        } else {
            SplashLoader.getInstance().loadSplash(SplashPosIdProvider.getTtPosId(), SplashPosIdProvider.getAdDataWaitTime(), adEventListener);
        }
    }

    /**
     * Only backup codes 1 and 4 start a loader, each with its backup position id; the method
     * returns true whatever code was read.
     */
    public boolean showAdByCloud(Activity activity, @NonNull SplashAdListener adEventListener) {
        int backUpPlatform = SplashBackupConfig.getBackupPlatform();
        adEventListener.onSplashAdRequest(backUpPlatform);
        if (backUpPlatform != 1) {
            if (backUpPlatform == 4) {
                String ksPosId = SplashPosIdProvider.getBackupKsPosId();
                new SplashKsAdLoader().loadSplashAd(ksPosId, activity, adEventListener);
            }
        } else {
            String ttPosId = SplashPosIdProvider.getBackupTtPosId();
            SplashLoader.getInstance().loadSplash(ttPosId, SplashPosIdProvider.getAdDataWaitTime(), adEventListener);
        }
        return true;
    }
}
