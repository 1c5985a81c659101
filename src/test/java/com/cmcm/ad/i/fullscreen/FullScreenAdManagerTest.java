/*
 * Sets up context, MMKV, the cloud-config provider and the local ad-config server, and waits for
 * the interstitial placement's configs before AdSdkManager.init. It then requests one activity ad
 * through AdManager.getInterstitialLoader(). Every callback appends a token to one string, so the
 * final check covers which events fired and in what order.
 */
package com.cmcm.ad.i.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.AdManager;
import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.special.base.application.BaseApplication;
import com.special.commerce.AdSdkManager;
import com.special.config.CloudConfigProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adconfigserver.AdConfigServer;

/**
 * The interstitial preload HomeActivity starts through AdManager.getInterstitialLoader(): the
 * placement's first ad source (TT, as the ad-config server lists it) loads and caches its full-screen video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullScreenAdManagerTest {

    @Test
    public void preloadLoadsAndCachesTheFirstSourcesFullScreenVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        AdConfigServer.start();
        // About 3 s of 10 ms polls; this falls through silently if the configs never arrive.
        for (int i = 0; i < 300 && AdConfigManager.getInstance().getConfigs(AdPlacementIds.getInterstitialPlacementId()).isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Runs after the configs are present, and the idle lets its posted work finish before the
        // request.
        AdSdkManager.init();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The callbacks append "error:<code>;", "load:<type>;" or "cached;" here.
        final StringBuilder events = new StringBuilder();
        AdManager.getInterstitialLoader().requestActivityAd(activity, AdPlacementIds.getInterstitialPlacementId(), 1, new AdErrorInfo() {
            @Override
            public void onError(int code, String message) {
                events.append("error:").append(code).append(';');
            }

            @Override
            public void onLoad(FullScreenAdItem ad) {
                events.append("load:").append(ad.getAdType()).append(';');
            }

            @Override
            public void onCached(FullScreenAdItem ad) {
                events.append("cached;");
            }
        });
        // Stops at the first "cached;" or any error, or after about 3 s of pumping the looper and
        // sleeping.
        for (int i = 0; i < 300 && events.indexOf("cached;") < 0 && events.indexOf("error") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // An exact match: one load of ad type 3, then one cache, and no error. For example,
        // "load:3;error:5;" or a second load would fail.
        assertEquals("load:3;cached;", events.toString());
    }
}
