package com.special.answer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The upgrade red packet home's answer tab opens at the cloud's level (RewardFlow): the envelope's
 * reward video, then get_general_reward (type 1) pays it and the double-reward dialog offers it;
 * taking the plain reward hands the server's balance back to home.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardFlowTest {

    @Test
    public void envelopeVideoPaysThePacket() throws Exception {
        GameTestSupport.playedBeforeWithConsent(0);
        HomeActivity home = HomeScreen.launch();
        // The envelope's reward video is cached before the envelope is shown, since clicking the
        // envelope plays it.
        HomeScreen.cacheRewardVideo(home);
        // -1 marks a callback that never ran, and 0 marks one that came without a reward.
        AtomicInteger balance = new AtomicInteger(-1);
        new RewardFlow().showRewardDialog(home, (reward, value) -> balance.set(reward ? value : 0));
        Dialog envelope = ShadowDialog.getLatestDialog();
        assertTrue(envelope instanceof RandomEnvelopeDialog);
        envelope.findViewById(R.id.popup_layout_common).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The dialog's timed steps run only as the main looper's clock moves, so four seconds pass
        // before the plain reward is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        reward.findViewById(R.id.tv_next).performClick();
        assertTrue(balance.get() > 0);
        // The value handed back must equal the server balance, not merely be positive.
        assertEquals(HomeScreen.serverBalance(), balance.get());
    }
}
