/*
 * Drives ExitDialogManager against a launched home after a logged-in start with consent. setUp
 * rewrites AnswerPrefs values so each run begins from the same stored order position and counters.
 * The test makes four back-press calls, closing each dialog before the next. It then shows the
 * scratch-card dialog directly twice to check its continue and exit buttons.
 */
package com.special.answer.dialog.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;


import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.scratchcard.ui.ScratchCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Back on home walks the retention dialogs in the cloud order (default "1,2,3,4"), one per back
 * press, skipping those whose condition fails; "continue" on the scratch-card dialog opens the
 * scratch card through PopupManager (type 99, strategy 2), "exit" leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogManagerTest {

    @Before
    public void setUp() throws Exception {
        GameTestSupport.loginWithConsent();
        AnswerPrefs.getInstance().setRetainPopOrder("");
        // Position 0 makes the walk begin at the first entry of the order.
        AnswerPrefs.getInstance().setRetainPopOrderPos(0);
        // Fixed counter values, so which dialogs pass their conditions does not depend on earlier
        // state.
        AnswerPrefs.getInstance().setRedPacketRainTimes(2);
        AnswerPrefs.getInstance().setCashRedPacketRemainCount(3);
        AnswerPrefs.getInstance().setPhysicalExchangeNumber(0);
    }

    @Test
    public void backShowsTheDialogsInOrderAndContinueOpensTheScratchCard() throws Exception {
        HomeActivity home = HomeScreen.launch();
        ExitDialogManager manager = new ExitDialogManager();
        List<Class<?>> shown = new ArrayList<>();
        // Four calls, one per back press. Each must show a dialog, and closing it with img_close
        // clears the screen for the next one.
        for (int i = 0; i < 4; i++) {
            assertTrue(manager.showNextExitDialog(home));
            Dialog dialog = ShadowDialog.getLatestDialog();
            shown.add(dialog.getClass());
            dialog.findViewById(R.id.img_close).performClick();
        }
        // List.remove(Object) drops only the first DailyWithdrawExitDialog, if there is one, so
        // the next entries must be the other dialogs in order. For example, [NewRound,
        // DailyWithdraw, ScratchCard, RedPacketGroup] becomes [NewRound, ScratchCard,
        // RedPacketGroup].
        shown.remove(DailyWithdrawExitDialog.class);
        assertEquals(NewRoundRedPacketDialog.class, shown.get(0));
        assertEquals(ScratchCardExitDialog.class, shown.get(1));
        assertEquals(RedPacketGroupExitDialog.class, shown.get(2));

        // showExitDialog takes the given dialog directly, outside the order walk.
        assertTrue(manager.showExitDialog(home, new ScratchCardExitDialog(home)));
        ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn).performClick();
        // Continue must start the scratch card for a result, with request code 801.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(801, started.requestCode);
        assertEquals(ScratchCardActivity.class.getName(), started.intent.getComponent().getClassName());

        // A fresh dialog for the exit path; its exit button finishes home.
        assertTrue(manager.showExitDialog(home, new ScratchCardExitDialog(home)));
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn).performClick();
        assertTrue(home.isFinishing());
    }
}
