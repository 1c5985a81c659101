package com.special.answer.dialog.lottery;

import static org.junit.Assert.assertTrue;

import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.dialog.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The seven-day task's lottery (what SevenDayWithdrawTaskView opens on its draw day): a spin pays
 * through the general reward and the cash prompt follows.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // TEMP
public class LotteryDialogTest {

    @Test
    public void aSpinPaysAndTheCashPromptFollows() throws Exception {
        HomeScreen.playedBefore(1);
        HomeActivity home = HomeScreen.launch();
        int before = HomeScreen.serverBalance();

        LotteryDialog.open(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);

        assertTrue(HomeScreen.serverBalance() > before);
    }
}
