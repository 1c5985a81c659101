/*
 * Runs the scratch card under Robolectric with native graphics, so the mask view draws into real
 * bitmaps. One test goes from the popup through a swipe and the reward dialogs to a stored
 * balance. The other calls reportScratchCard directly, with prefs set one scratch short of a
 * round's end. setUp resets the state both tests assert exact values of: the login, the balance
 * key and this round's count.
 */
package com.special.scratchcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.popup.PopupManager;
import com.special.common.base.MmkvStore;
import com.special.scratchcard.R;
import com.special.scratchcard.prefs.ScratchCardPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The scratch card as the answer tab opens it: PopupManager.show(99, 1, 2) runs ScratchCardStrategy,
 * which reports it showed and starts /card/scratch_card for request 801; the card comes from open_scratch_card, is
 * scratched off, and the claim goes through the answer provider's reward dialog to
 * report_scratch_card, whose balance is stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCardActivityTest {

    @Before
    public void setUp() throws Exception {
        GameTestSupport.loginWithConsent();
        // The balance starts at 0, so the later checks for a value above 0 can only pass on a
        // payout made in this test.
        MmkvStore.getInstance().getMmkv().putInt("key_answer_balance", 0);
        // With no scratches counted this round, the counter reads "20/20" at the start.
        ScratchCardPrefs.getInstance().setTimesCurrentRound(0);
    }

    @Test
    public void strategyOpensTheCardAndAScratchedCardPaysIntoTheBalance() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        // The assert needs show to report that it displayed something for these arguments. The
        // activity it launched is then read back from the shadow, not run by it.
        assertTrue(PopupManager.getInstance().show(home, 99, 1, 2));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(801, started.requestCode);
        assertEquals(ScratchCardActivity.class.getName(), started.intent.getComponent().getClassName());

        // The card is built from the same intent the popup started, so any extras it carried reach
        // the activity.
        ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class, started.intent).setup().get();
        RecyclerView icons = card.findViewById(R.id.rv_icon);
        // Eight icons in the list mark the card's data as loaded, and the count text is checked
        // only after that.
        GameTestSupport.await(() -> icons.getAdapter().getItemCount() == 8);
        // Zero scratches gives "20/20". After one paid claim the same view reads "19/20", so the
        // text is 20 minus this round's count.
        assertEquals("20/20", ((android.widget.TextView) card.findViewById(R.id.tv_retain_cnt)).getText().toString());

        ViewGroup container = card.findViewById(R.id.fl_scratch_card_container);
        // A width above 0 means the mask has been laid out, and scratch sizes its strokes from
        // that width and height.
        GameTestSupport.await(() -> container.getChildCount() == 1 && container.getChildAt(0).getWidth() > 0);
        scratch(container.getChildAt(0));
        // The mask leaves the container once the card counts as scratched.
        GameTestSupport.await(() -> container.getChildCount() == 0);

        // The reward dialog's progress box, then the video stand-in, then the continue dialog.
        for (int i = 0; i < 5 && MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0) == 0; i++) {
            // Each pass moves the looper clock on 4 s, so delayed posts run. There are at most
            // five passes, and they stop once the balance is nonzero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The button is clicked only when the newest dialog is showing and holds it. Other
            // passes only advance time.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(com.special.answer.R.id.btn_reward_add) != null) {
                dialog.findViewById(com.special.answer.R.id.btn_reward_add).performClick();
            }
            GameTestSupport.await(() -> true);
            // A real sleep gives work on other threads time to finish, since the looper clock does
            // not drive it.
            Thread.sleep(300);
        }
        GameTestSupport.await(() -> MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0) > 0);
        assertEquals(1, ScratchCardPrefs.getInstance().getTimesCurrentRound());
        assertEquals("19/20", ((android.widget.TextView) card.findViewById(R.id.tv_retain_cnt)).getText().toString());
    }

    @Test
    public void theTwentiethScratchOfARoundStartsTheRoundWait() throws Exception {
        ScratchCardPrefs.getInstance().setRound(0);
        ScratchCardPrefs.getInstance().setTimesCurrentRound(19);
        ScratchCardPrefs.getInstance().setLastTime(0);
        ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class, new Intent()).setup().get();
        GameTestSupport.await(() -> ((RecyclerView) card.findViewById(R.id.rv_icon)).getAdapter().getItemCount() == 8);
        // Called directly with 0 instead of a swipe. With 19 already counted, this is the
        // twentieth scratch of round 0.
        card.reportScratchCard(0);
        GameTestSupport.await(() -> ScratchCardPrefs.getInstance().getTimesCurrentRound() == 20);
        // Reaching 20 moves the round from 0 to 1 and stamps lastTime in seconds. The 60 s window
        // absorbs the test's own run time.
        assertEquals(1, ScratchCardPrefs.getInstance().getRound());
        assertTrue(Math.abs(ScratchCardPrefs.getInstance().getLastTime() - System.currentTimeMillis() / 1000) < 60);
    }

    /** Zigzags over the whole mask with the finger, drawing after the strokes as a frame would. */
    private static void scratch(View mask) throws InterruptedException {
        int w = mask.getWidth();
        int h = mask.getHeight();
        long t = SystemClock.uptimeMillis();
        // Every event reuses t as both its down time and its event time; only the action and the
        // coordinates change.
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Rows are 60 px apart and run to h + 60, so the last row passes the bottom edge. Even
        // rows go left to right and odd rows go back. For example, w = 300 gives moves at x = 0,
        // 60, 120, 180, 240, 300.
        for (int y = 0, row = 0; y <= h + 60; y += 60, row++) {
            for (int x = 0; x <= w; x += 60) {
                mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, row % 2 == 0 ? x : w - x, y, 0));
            }
        }
        // The mask is drawn twice into an offscreen ARGB_8888 bitmap after the strokes, and
        // nothing reads that bitmap afterwards.
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(frame));
        mask.draw(new Canvas(frame));
        Thread.sleep(200);
        // One more move at the centre comes after the draws and a 200 ms pause. Then 500 ms of
        // real time pass before the caller starts waiting.
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w / 2f, h / 2f, 0));
        Thread.sleep(500);
    }
}
