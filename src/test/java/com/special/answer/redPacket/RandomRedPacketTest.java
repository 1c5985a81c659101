package com.special.answer.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.special.answer.GameTestSupport;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.dialog.DoubleRewardDialog;
import com.special.answer.dialog.RedPacketDialog;
import com.special.answer.popup.PopupManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Pop-up strategy 4: the random red packet opens; after its reward video get_general_reward
 * (type 1) pays the packet and the double-reward dialog offers it; taking the
 * plain reward publishes the server's balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RandomRedPacketTest {

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startAndLogin();
        AnswerLiveStore.valueLiveData.setValue(null);
    }

    @Test
    public void strategyFourShowsThePacketAndTheClaimPays() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        assertTrue(PopupManager.getInstance().show(home, 99, 1, 4));
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RedPacketDialog);
        // What the packet's reward video does once watched.
        new RandomRedPacket(home).requestRandomReward();
        GameTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View next = reward.findViewById(R.id.tv_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertNotNull(AnswerLiveStore.valueLiveData.getValue());
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
    }
}
