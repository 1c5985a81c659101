package com.special.answer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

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

/**
 * The save-up red packet home offers after a fifth right answer in a row (RedPacketSender, with
 * the cloud's random play on): sending it pays its amount out of the balance with report_reward,
 * then the sent result shows and the lowered balance is published.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketSenderTest {

    @Before
    public void setUp() throws Exception {
        // five right answers: 70 cents on the stand-in, as home shows it
        HomeScreen.playedBefore(5);
        // The local cash starts at the server's balance, so the send can be checked against both
        // the server and the published value.
        StepReportTimer.getInstance().baseTime = HomeScreen.serverBalance();
        // consent given: the app's start sets the cloud's provider
        BaseApplication.initAfterPrivatePolicy();
        HomeScreen.idle();
        // The sender runs with section 9's random-play switch on, as the class describes.
        CloudConfig.putSection(9, "cm_dtw_randomplay", new JSONObject().put("switch", true));
    }

    @Test
    public void savedUpPacketIsSentOutOfTheBalance() throws Exception {
        HomeActivity home = HomeScreen.launch();
        int before = StepReportTimer.getInstance().baseTime;
        // The amount goes in negative; the checks below expect the balance to fall by 50.
        new RedPacketSender().sendRedPacket(home, -50, 1);
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send instanceof RedPacketSendDialog);
        send.findViewById(R.id.tv_send_rp_normal).performClick();
        // The wait needs a second send dialog, a different instance from the first, because the
        // first one alone would match at once.
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() != send
                && ShadowDialog.getLatestDialog() instanceof RedPacketSendDialog);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_rp_result_msg).getVisibility());
        assertEquals(before - 50, HomeScreen.serverBalance());
        // The published live value must follow the server after the send, not just the server
        // itself.
        assertEquals(before - 50, AnswerLiveStore.valueLiveData.getValue().getValue());
    }
}
