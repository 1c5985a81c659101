package com.special.answer.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.answer.R;
import com.special.answer.dialog.DailyDrawListDialog;
import com.special.answer.home.VideoAnswerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gameserver.GameServer;

/**
 * The daily-withdraw turntable, opened from the answer tab's daily-withdraw view and its tier
 * list; a spin withdraws the tier through answer/v1/daily_withdraw and reports back to home.
 */
@RunWith(RobolectricTestRunner.class)
public class TurntableActivityTest {

    @Test
    public void aSpinWithdrawsTheFirstDailyTier() throws Exception {
        // a hundred right answers today make the first tier ready
        GameTestSupport.playedBeforeWithConsent(100);
        HomeActivity home = HomeScreen.launch();
        VideoAnswerFragment answerTab = HomeScreen.fragment(home, VideoAnswerFragment.class);
        HomeScreen.until(() -> answerTab.getView().findViewById(R.id.tv_daily_num) != null);

        answerTab.getView().findViewById(R.id.iv_daily_withdraw).performClick();
        HomeScreen.idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof DailyDrawListDialog);
        RecyclerView tiers = list.findViewById(R.id.luck_list);
        tiers.measure(0, 0);
        tiers.layout(0, 0, 1000, 1000);
        tiers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_withdraw).performClick();

        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(501, opened.requestCode);
        assertEquals(1, opened.intent.getIntExtra("level", 0));
        TurntableActivity turntable = Robolectric.buildActivity(TurntableActivity.class, opened.intent).setup().get();
        int before = HomeScreen.serverBalance();

        turntable.findViewById(R.id.turntable_btn).performClick();
        HomeScreen.until(turntable::isFinishing);

        assertEquals(601, shadowOf(turntable).getResultCode());
        Intent result = shadowOf(turntable).getResultIntent();
        assertTrue(result.getBooleanExtra("isSuccess", false));
        // home reads the amount (in cents) as a float: the first tier pays a whole yuan
        assertEquals(100f, result.getFloatExtra("amount", 0), 0f);
        // the day's prize is paid out on its own, the balance stays
        assertEquals(before, HomeScreen.serverBalance());

        // home hands the result to the answer tab, whose daily view names the prize (in whole yuan)
        shadowOf(home).receiveResult(opened.intent, 601, result);
        HomeScreen.idle();
        assertEquals("1元提现", ((TextView) answerTab.getView().findViewById(R.id.tv_daily_num)).getText().toString());
    }

    @Test
    public void aSecondTapWhileTheWheelTurnsDoesNotWithdrawAgain() throws Exception {
        GameTestSupport.playedBeforeWithConsent(100);
        // frames wait for the test's clock, so the wheel turns for its three seconds
        ShadowChoreographer.setPaused(true);
        TurntableActivity turntable = Robolectric.buildActivity(TurntableActivity.class,
                new Intent().putExtra("level", 1)).setup().get();
        View spin = turntable.findViewById(R.id.turntable_btn);

        tap(spin);
        // the first withdrawal is answered while the wheel still turns
        Thread.sleep(500);
        HomeScreen.idle();
        tap(spin);
        HomeScreen.until(turntable::isFinishing);

        assertTrue(shadowOf(turntable).getResultIntent().getBooleanExtra("isSuccess", false));
    }

    @Test
    public void aWithdrawalAnsweredAfterTheSpinStillPays() throws Exception {
        GameTestSupport.playedBeforeWithConsent(100);
        TurntableActivity turntable = Robolectric.buildActivity(TurntableActivity.class,
                new Intent().putExtra("level", 1)).setup().get();

        GameServer.hold();
        turntable.findViewById(R.id.turntable_btn).performClick();
        // the wheel stops and its pause passes before the server answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        GameServer.release();
        HomeScreen.until(turntable::isFinishing);

        Intent result = shadowOf(turntable).getResultIntent();
        assertTrue(result.getBooleanExtra("isSuccess", false));
        assertEquals(100f, result.getFloatExtra("amount", 0), 0f);
    }

    /** A finger's tap, which a button that is not clickable ignores. */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        HomeScreen.idle();
    }
}
