/*
 * Brings up context, MMKV, the cloud-config provider and the local ad-config server, and waits for
 * the draw placement's configs before it initialises the TT SDK. It then asks DrawVideoAdManager
 * for one draw ad sized 1080x1920. On load, it attaches a view listener whose onTouch records the
 * view it is given. It pumps the main looper until that view arrives and checks that it is the
 * ad's own view. Results cross from the callbacks to the test through one-slot arrays.
 */
package com.cmcm.ad.i.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.cmcm.ad.i.reward.callback.AdViewListener;
import com.cmcm.ad.third_ad.toutiao.TTInitializer;
import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.special.base.application.BaseApplication;
import com.special.config.CloudConfigProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import adconfigserver.AdConfigServer;

/**
 * The draw (video feed) ad as answer.draw.AdDrawManager requests it: a TT express draw ad is loaded
 * for the feed placement and rendered once the feed attaches its view listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawVideoAdManagerTest {

    @Test
    public void feedPlacementGetsARenderedTtDrawAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        AdConfigServer.start();
        // Polls at most 300 times at 10 ms, about 3 s, and does not fail on timeout; if the
        // configs stay empty, the failure shows later as no rendered view.
        for (int i = 0; i < 300 && AdConfigManager.getInstance().getConfigs(AdPlacementIds.getDrawPlacementId()).isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Starts only after the configs are in; the idle that follows runs whatever the init
        // posted to the main thread.
        TTInitializer.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // One-slot arrays let the anonymous callbacks store results, since captured locals must be
        // effectively final.
        final AdContent[] loaded = new AdContent[1];
        final View[] rendered = new View[1];
        DrawVideoAdManager.getInstance().requestAd(activity, AdPlacementIds.getDrawPlacementId(), new int[]{1080, 1920}, new AdLoadCallback() {
            @Override
            public void onLoaded(List<AdContent> list) {
                // Only the first ad is used; an empty list would throw here inside the callback,
                // and the test would then time out.
                loaded[0] = list.get(0);
                loaded[0].setViewListener(new AdViewListener() {
                    @Override
                    public void onViewEvent(View view, int interactionType) {
                    }

                    // The only listener method that keeps anything; the view it receives is what
                    // the final checks compare.
                    @Override
                    public void onTouch(View view, float distanceX, float distanceY) {
                        rendered[0] = view;
                    }

                    @Override
                    public void onViewClick(View view, int viewId) {
                    }

                    @Override
                    public void onAdExposed() {
                    }

                    @Override
                    public void onAdAction(View v, String actionName, int actionValue) {
                    }
                });
            }

            @Override
            public void onError(int code, String errMessage) {
            }
        });
        // Each pass drains the main looper, where the ad callbacks arrive, then sleeps so
        // background loading can move on; the bound is about 3 s.
        for (int i = 0; i < 300 && rendered[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(rendered[0]);
        // loaded[0] is set whenever rendered[0] is, because the listener is attached inside
        // onLoaded.
        assertEquals(loaded[0].getAdView(), rendered[0]);
    }
}
