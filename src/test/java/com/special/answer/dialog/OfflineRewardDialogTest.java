package com.special.answer.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.answer.StepReportTimer;
import com.special.base.application.BaseApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The welcome-back red packet home opens after time away: generate_offline_reward makes it,
 * "receive" sends it with report_reward, and the result dialog, once closed, publishes the
 * balance.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRewardDialogTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // twenty right answers: the third checkpoint, as home learns it from the server
        HomeScreen.playedBefore(20);
        // consent given: MainEntry sets the cloud's provider, then the cloud opens random play
        BaseApplication.initAfterPrivatePolicy();
        HomeScreen.idle();
        // Set after consent, so the cloud's provider exists, and before launch, so home reads the
        // switch.
        CloudConfig.putSection(9, "cm_dtw_randomplay", new JSONObject().put("switch", true));
        home = HomeScreen.launch();
        // After 20 right answers, home learns stage 3 from the server.
        HomeScreen.until(() -> StepReportTimer.getInstance().stage == 3);
    }

    @Test
    public void welcomeBackPacketPaysAfterTheResultCloses() throws Exception {
        // Captured by reference: any newly posted value ends the wait at the next until.
        AnswerLiveStore.RewardValue shown = AnswerLiveStore.valueLiveData.getValue();
        // 10 * 60 * 1000 = 600000 ms, ten minutes away.
        new OfflineRewardDialog(home).requestOfflineRed(10 * 60 * 1000L);
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof OfflineRewardDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back_receive).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof RedPacketResultDialog);
        // Moves the looper clock 2 s on before waiting for the published balance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeScreen.until(() -> AnswerLiveStore.valueLiveData.getValue() != shown);
        // The published reward must be positive.
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
    }
}
