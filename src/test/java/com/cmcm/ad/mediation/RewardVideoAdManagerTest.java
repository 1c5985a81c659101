package com.cmcm.ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.cmcm.ad.AdManager;
import com.cmcm.ad.f.api.AdCallback;
import com.cmcm.ad.f.api.InterstitialAd;
import com.cmcm.ad.f.api.InterstitialShowListener;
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

/**
 * The full-screen video (the reward fallback) as RewardPopAdManager.showInterstitialActivity drives
 * it through AdManager.getRewardAdManagerApi().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdManagerTest {
    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setContext(app);
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", null, null);
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        CloudConfig.putSection(1, "juhe_ad_config", new JSONObject()
                .put("4008136", "[{\"platform\":\"mt\",\"pos_id\":\"9101\",\"weight\":1}]"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void loadAndShow(String placeId) {
        AdManager.getRewardAdManagerApi().load(activity, placeId, new AdCallback() {
            @Override
            public void onLoad(InterstitialAd ad) {
                AdManager.getRewardAdManagerApi().show(activity, ad, new InterstitialShowListener() {
                    @Override
                    public void onAdShow() {
                        events.append("show;");
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                        events.append("close;");
                    }

                    @Override
                    public void onShowError(int code, String message) {
                        events.append("showError;");
                    }

                    @Override
                    public void onVideoComplete() {
                        events.append("complete;");
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                events.append("error:").append(code).append(';');
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullScreenVideoPlaysThenCloses() {
        loadAndShow("4008136");
        assertEquals("show;", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMInterstitialFullAd.PLAY_MILLIS));
        assertEquals("show;complete;close;", events.toString());
    }

    @Test
    public void placementWithoutGroMoreSourceFails() {
        loadAndShow("4034112");
        assertEquals("error:500;", events.toString());
    }
}
