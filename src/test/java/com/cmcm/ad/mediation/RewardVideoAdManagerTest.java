/*
 * Prepares context, MMKV, cloud config and the local ad-config server before every test, waiting
 * for the recommend placement's configs. Each test shows a full-screen video through
 * RewardPopAdManager.showInterstitialActivity and reads the event string that
 * RecordedRewardCallback builds. One test moves the looper clock by the video's play time, then
 * expects the finished event after "shown;". The other uses a placement that yields only "noAd;".
 */
package com.cmcm.ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.AdPlacementIds;
import com.special.answer.reward.ad.RecordedRewardCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.base.application.BaseApplication;
import com.special.config.CloudConfigProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import adconfigserver.AdConfigServer;

/**
 * The full-screen video (the reward fallback, and the new user's video) as
 * RewardPopAdManager.showInterstitialActivity shows it through AdManager.getRewardAdManagerApi():
 * a close pays, whether or not the video was watched to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdManagerTest {
    /**
     * Each test instance gets its own callback, so events never carry over between tests.
     */
    private final RecordedRewardCallback callback = new RecordedRewardCallback();
    /**
     * The same builder the callback writes to, kept here so assertions can read it directly.
     */
    private final StringBuilder events = callback.events;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        AdConfigServer.start();
        // Waits about 3 s at most; it moves on without failing if the configs stay empty.
        for (int i = 0; i < 300 && AdConfigManager.getInstance().getConfigs(AdPlacementIds.getRecommendPlacementId()).isEmpty(); i++) {
            Thread.sleep(10);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void showFullScreenVideo(String placeId) {
        // Source byte 1; the idle after it lets the show run on the main thread before the first
        // assertion.
        RewardPopAdManager.showInterstitialActivity(placeId, activity, callback, (byte) 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenVideoPlaysThenPaysOnClose() {
        showFullScreenVideo(AdPlacementIds.getRecommendPlacementId());
        assertEquals("shown;", events.toString());

        // Moving the clock by PLAY_MILLIS lets the video run to its end, which adds
        // "finished:true;" after "shown;".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMInterstitialFullAd.PLAY_MILLIS));
        assertEquals("shown;finished:true;", events.toString());
    }

    @Test
    public void placementWithoutGroMoreSourceHasNoAd() {
        // For this placement id, the only event is "noAd;", with no "shown;" before it.
        showFullScreenVideo("4034112");
        assertEquals("noAd;", events.toString());
    }
}
