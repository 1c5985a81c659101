package com.special.answer.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.answer.GameTestSupport;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.answer.StepReportTimer;
import com.special.config.CloudConfigProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The welcome-back red packet home opens after time away: generate_offline_reward makes it,
 * "receive" sends it with report_reward, and the result dialog, once closed, publishes the
 * balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfflineRewardDialogTest {

    private FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startAndLogin();
        AnswerLiveStore.valueLiveData.setValue(null);
        // As MainEntry sets it, then the cloud opens random play.
        CloudConfigAdapter.setProvider(new CloudConfigProvider());
        CloudConfig.putSection(9, "cm_dtw_randomplay", new JSONObject().put("switch", true));
        StepReportTimer.getInstance().stage = 3;
        home = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void welcomeBackPacketPaysAfterTheResultCloses() throws Exception {
        new OfflineRewardDialog(home).requestOfflineRed(10 * 60 * 1000L);
        GameTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof OfflineRewardDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back_receive).performClick();
        GameTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketResultDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GameTestSupport.await(() -> AnswerLiveStore.valueLiveData.getValue() != null);
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
    }
}
