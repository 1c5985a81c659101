package com.special.answer.dialog.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.dialog.DaySuccessDialog;
import com.special.answer.home.TaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily red packet on home's task tab: its lottery pays through the general reward once a day
 * and the day's success dialog follows.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryDayDialogTest {

    @Test
    public void theDailyRedPacketPaysOnceADay() throws Exception {
        GameTestSupport.playedBeforeWithConsent(1);
        HomeActivity home = HomeScreen.launch();
        TaskFragment tab = HomeScreen.fragment(home, TaskFragment.class);
        // The balance is read before the draw, which must raise it.
        int before = HomeScreen.serverBalance();

        // The task tab's daily button opens the lottery dialog right away, without a wait.
        tab.getView().findViewById(R.id.btn_task_daily_red).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryDayDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof DaySuccessDialog);
        int after = HomeScreen.serverBalance();
        assertTrue(after > before);

        // a second draw the same day is refused: the wheel ends on the network error
        ShadowDialog.getLatestDialog().dismiss();
        tab.getView().findViewById(R.id.btn_task_daily_red).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start).performClick();
        // The refused draw ends with the dialog closed rather than a success dialog.
        HomeScreen.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(home.getString(R.string.common_string_network_error), ShadowToast.getTextOfLatestToast());
        // The balance stays at the first draw's value.
        assertEquals(after, HomeScreen.serverBalance());
    }
}
