package com.special.answer.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveStore;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.DoubleRewardDialog;
import com.special.answer.dialog.RedPacketDialog;
import com.special.answer.popup.PopupManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Pop-up strategy 4: the random red packet opens with its reward video cached; after the video,
 * get_general_reward (type 1) pays the packet and the double-reward dialog offers it; taking the
 * plain reward publishes the server's balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomRedPacketTest {

    /**
     * Shares packetUser with RedPacketManagerTest, so a change to it moves both tests.
     */
    @Before
    public void setUp() throws Exception {
        packetUser();
    }

    /**
     * A user who played before and gave consent, with a cloud that offers the random packet at
     * once, past the new-user guide.
     */
    public static void packetUser() throws Exception {
        GameTestSupport.playedBeforeWithConsent(0);
        HomeScreen.idle();
        // a cloud without the new user's protection after install (cash_num seconds)
        CloudConfig.putSection(9, "cm_dtw_randomcask", new JSONObject().put("cash_num", 0));
        AnswerPrefs.getInstance().setNewGuideDialog(true);
        AnswerPrefs.getInstance().setRandomRedPacketAmount(5);
    }

    @Test
    public void strategyFourShowsThePacketAndTheClaimPays() throws Exception {
        HomeActivity home = HomeScreen.launch();
        // the strategy offers the packet only with its reward video cached
        HomeScreen.cacheRewardVideo(home);
        // Kept to compare by reference below: the claim must publish a new value object, not
        // change this one.
        AnswerLiveStore.RewardValue shown = AnswerLiveStore.valueLiveData.getValue();
        // what a tap on the answer card calls: scene 3, whose only strategy is the packet
        assertTrue(PopupManager.getInstance().show(home, 3, 2, 0));
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RedPacketDialog);
        // The tap plays the cached video; the double-reward dialog opens only after it, so the
        // test waits for it instead of reading it at once.
        packet.findViewById(R.id.popup_layout_common).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        // Four seconds of clock pass before tv_next is read; the test expects it visible by then,
        // not at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        View next = reward.findViewById(R.id.tv_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertNotSame(shown, AnswerLiveStore.valueLiveData.getValue());
        // A paid balance is above zero; zero fails.
        assertTrue(AnswerLiveStore.valueLiveData.getValue().getValue() > 0);
    }
}
