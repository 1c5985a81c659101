package com.special.answer.redPacket.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds;
import com.special.answer.GameTestSupport;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.ReceiveRedPacketDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.redPacket.RedPacketCooldown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import adconfigserver.AdConfigServer;

/**
 * The timed in-app red packet that RedPacketTimer asks for after a minute idle: once the reward
 * video it needs is cached, the condition checker opens the receive dialog, get_general_reward
 * (type 6) pays it and the result dialog, once closed,
 * publishes the balance; RedPacketManager holds the next one for the pop-up interval.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RedPacketManagerTest {

    private FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startAndLogin();
        AnswerLiveStore.valueLiveData.setValue(null);
        AnswerPrefs.getInstance().setNewGuideDialog(true);
        AnswerPrefs.getInstance().setRandomRedPacketAmount(5);
        AnswerPrefs.getInstance().setTaskTouchLastTime(999, 0);
        home = Robolectric.setupActivity(FragmentActivity.class);
    }

    @Test
    public void packetIsReceivedAndPaid() throws Exception {
        // RedPacketTimer preloads the reward video the packet needs (its sources come from the ad
        // config server), then after a minute idle asks the manager
        AdConfigServer.start();
        String placeId = AdPlacementIds.getRewardPlacementId();
        for (int i = 0; i < 20 && !AdManager.getInstance().isAdReady(placeId, true); i++) {
            AdManager.getInstance().preloadAd(home, placeId, 1, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }
        assertTrue(RedPacketManager.getInstance().tryShow(home));
        Dialog receive = ShadowDialog.getLatestDialog();
        assertTrue(receive instanceof ReceiveRedPacketDialog);
        receive.findViewById(R.id.tv_receive_rp_normal).performClick();
        GameTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RedPacketResultDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GameTestSupport.await(() -> AnswerLiveStore.valueLiveData.getValue() != null);
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
    }

    @Test
    public void aClosedPacketHoldsTheNextForThePopUpInterval() throws Exception {
        RedPacketCooldown.clear();
        RedPacketManager.getInstance().markClosed();
        assertFalse(RedPacketManager.getInstance().tryShow(home));
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReceiveRedPacketDialog);
    }
}
