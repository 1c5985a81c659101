package com.special.answer.redPacket.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.ReceiveRedPacketDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.redPacket.RandomRedPacketTest;
import com.special.answer.redPacket.RedPacketCooldown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The timed in-app red packet that RedPacketTimer asks for after a minute idle: once the reward
 * video it needs is cached, the condition checker opens the receive dialog, get_general_reward
 * (type 6) pays it and the result dialog, once closed,
 * publishes the balance; RedPacketManager holds the next one for the pop-up interval.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketManagerTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        RandomRedPacketTest.packetUser();
        AnswerPrefs.getInstance().setTaskTouchLastTime(999, 0);
        home = HomeScreen.launch();
    }

    @Test
    public void packetIsReceivedAndPaid() throws Exception {
        // RedPacketTimer preloads the reward video the packet needs (its sources come from the ad
        // config server), then after a minute idle asks the manager
        HomeScreen.cacheRewardVideo(home);
        // Compared by reference in the wait below, so any newly published value ends it, whatever
        // its amount.
        AnswerLiveStore.RewardValue shown = AnswerLiveStore.valueLiveData.getValue();
        // True only if the receive dialog was opened; the next line checks which dialog it was.
        assertTrue(RedPacketManager.getInstance().tryShow(home));
        Dialog receive = ShadowDialog.getLatestDialog();
        assertTrue(receive instanceof ReceiveRedPacketDialog);
        receive.findViewById(R.id.tv_receive_rp_normal).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof RedPacketResultDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeScreen.until(() -> AnswerLiveStore.valueLiveData.getValue() != shown);
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
    }

    @Test
    public void aClosedPacketHoldsTheNextForThePopUpInterval() throws Exception {
        // With the cooldown cleared, markClosed is the only thing that can make tryShow refuse
        // here.
        RedPacketCooldown.clear();
        RedPacketManager.getInstance().markClosed();
        assertFalse(RedPacketManager.getInstance().tryShow(home));
        // A refusal must also open no receive dialog, not just return false.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReceiveRedPacketDialog);
    }
}
