package com.special.answer.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.dialog.LotteryAddDialog;
import com.special.answer.home.WithdrawFragment;
import com.special.answer.lottery.countdown.LotteryCountdown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lucky 9-grid draw, opened from the withdraw tab's time-limit banner once the countdown is
 * full, after a reward ad; its prize goes to the balance and back to the tab through home.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryActivityTest {

    @Test
    public void aDrawPaysThePrizeAndTheTabShowsIt() throws Exception {
        GameTestSupport.playedBeforeWithConsent(1);
        HomeActivity home = HomeScreen.launch();
        // the answers reached the withdraw node: the countdown is full and the banner offers a draw
        LotteryCountdown.getInstance().update(5, 5);
        WithdrawFragment tab = HomeScreen.fragment(home, WithdrawFragment.class);
        // The tab picks up the full countdown before the banner is clicked.
        HomeScreen.idle();
        tab.getView().findViewById(R.id.banner2).findViewById(R.id.banner_btn).performClick();
        // the banner plays a reward ad first (the cloud's chance switch is on by default) and opens
        // the draw once it closes
        HomeScreen.until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LotteryActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Home tells the draw's result apart from others by this request code.
        assertEquals(101, opened.requestCode);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, opened.intent).setup().get();
        int before = HomeScreen.serverBalance();

        lottery.findViewById(R.id.btn_action).performClick();
        // The draw finishes itself once the prize is paid.
        HomeScreen.until(lottery::isFinishing);

        assertEquals(201, shadowOf(lottery).getResultCode());
        Intent result = shadowOf(lottery).getResultIntent();
        // A missing extra reads as 0, which the check below rejects.
        float prize = result.getFloatExtra("rand_amount", 0);
        // the prize is named in yuan and stored in the balance in cents
        assertTrue(prize > 0);
        // Rounding keeps float error out of the cents: a prize of 0.29 may come to 28.999… when
        // multiplied by 100, and rounds to 29.
        assertEquals(before + Math.round(prize * 100), HomeScreen.serverBalance());

        // Hands home the result as the finished draw would.
        shadowOf(home).receiveResult(opened.intent, 201, result);
        HomeScreen.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LotteryAddDialog);
        // The title carries the prize as a float prints it, e.g. 0.5 as "0.5".
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().contains(String.valueOf(prize)));
    }
}
