package com.special.answer.dialog.lottery;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.answer.SevenDayWithdrawTaskView;
import com.special.answer.dialog.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

/**
 * The seven-day task's lottery: the day after the target of right answers is met, the task view
 * (as the answer tab places it) opens the lottery; a spin pays through the general reward and the
 * cash prompt follows.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogTest {

    @Test
    public void theDayAfterTheTargetTheTaskViewOpensTheLotteryAndASpinPays() throws Exception {
        // Thirty right answers before, which is the target the progress label counts toward (see
        // the final 0/30 check).
        GameTestSupport.playedBeforeWithConsent(30);
        HomeActivity home = HomeScreen.launch();
        SevenDayWithdrawTaskView task = new SevenDayWithdrawTaskView(home, true);
        TextView label = task.findViewById(R.id.tv_progress_withdraw);
        // loadTask asks the server, so the label's text is awaited rather than read at once.
        task.loadTask();
        HomeScreen.until(() -> "明日\n提现".equals(label.getText().toString()));

        // The server's day moves on and the task is loaded again; the label must reach its second
        // text before the click opens the lottery.
        GameServer.nextDay();
        task.loadTask();
        HomeScreen.until(() -> "立即\n提现".equals(label.getText().toString()));
        int before = HomeScreen.serverBalance();

        task.findViewById(R.id.rootview).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LotteryDialog);
        // its withdraw ticker fills
        RecyclerView ticker = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The ticker's items arrive by request, and the spin starts only once they are in.
        HomeScreen.until(() -> ticker.getAdapter() != null && ticker.getAdapter().getItemCount() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_start).performClick();
        HomeScreen.until(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);

        assertTrue(HomeScreen.serverBalance() > before);
        // the draw is used: the task shows the new day's progress
        task.loadTask();
        // Once the draw is used, progress restarts at 0 of 30.
        HomeScreen.until(() -> "0/30".equals(((TextView) task.findViewById(R.id.tv_progress)).getText().toString()));
    }
}
