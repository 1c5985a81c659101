package com.special.answer.reward.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.base.application.BaseApplication;
import com.special.config.CloudConfigProvider;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardPopAdManagerTest {
    private static final String POS_ID = "4004108";
    private static final String RETRY_POS_ID = "4004102";

    private final StringBuilder events = new StringBuilder();
    private final RewardAdCallback callback = new RewardAdCallback() {
        @Override
        public void onNoAd() {
            events.append("noAd;");
        }

        @Override
        public void onShown() {
            events.append("shown;");
        }

        @Override
        public void onFinished(boolean rewarded) {
            events.append("finished:").append(rewarded).append(';');
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void configureGroMoreSource() throws Exception {
        CloudConfig.putSection(1, "juhe_ad_config", new JSONObject()
                .put(POS_ID, "[{\"platform\":\"mt\",\"pos_id\":\"9001\",\"weight\":1}]")
                .put(RETRY_POS_ID, "[{\"platform\":\"mt\",\"pos_id\":\"9002\",\"weight\":1}]"));
    }

    /** Runs the main looper until the ad is shown (loading runs on the ad thread pool). */
    private void idleUntil(String event) throws InterruptedException {
        for (int i = 0; i < 200 && events.indexOf(event) < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void watchedToTheEndPaysTheReward() throws Exception {
        configureGroMoreSource();
        RewardPopAdManager.fetchRewardVideoAd(activity, POS_ID, callback, (byte) 1, false);
        idleUntil("shown;");
        assertEquals("shown;", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMRewardAd.PLAY_MILLIS));
        assertEquals("shown;finished:true;", events.toString());
    }

    /**
     * showRewardAd clears the shared reward flag; this build's channel (3966) has no reward
     * placement, so it ends in onNoAd. An ad then left before its end closes unpaid.
     */
    @Test
    public void leftBeforeTheEndPaysNothing() throws Exception {
        configureGroMoreSource();
        RewardPopAdManager.showRewardAd(activity, callback, (byte) 1);
        idleUntil("noAd;");
        assertEquals("noAd;", events.toString());

        RewardPopAdManager.fetchRewardVideoAd(activity, RETRY_POS_ID, callback, (byte) 1, false);
        idleUntil("shown;");
        activity.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMRewardAd.PLAY_MILLIS));
        assertEquals("noAd;shown;finished:false;", events.toString());
    }

    @Test
    public void placementWithoutAdSourceReportsNoAd() throws Exception {
        RewardPopAdManager.fetchRewardVideoAd(activity, "4004101", callback, (byte) 1, false);
        idleUntil("noAd;");
        assertTrue(events.toString(), events.toString().startsWith("noAd;"));
    }
}
