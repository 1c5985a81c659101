/*
 * Checks that a withdraw ticker removed from its parent before its list arrives leaves no
 * repeating scroll step on the main looper. After a consented login, the ticker is added to a
 * plain activity's root and taken out at once. The test waits until the list has an adapter, lets
 * one more second of looper time pass, and then reads when the next task is due.
 */
package com.special.answer.view.withdraw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeScreen;
import com.special.answer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The withdraw ticker of the lottery and reward dialogs: it fills from the barrage list and
 * scrolls while it is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawListViewTest {

    @Test
    public void aTickerClosedBeforeItsListArrivesDoesNotScroll() throws Exception {
        GameTestSupport.loginWithConsent();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout dialogRoot = new FrameLayout(activity);
        activity.setContentView(dialogRoot);
        WithdrawListView ticker = new WithdrawListView(activity);
        dialogRoot.addView(ticker);
        // The ticker leaves the view tree before the barrage reply comes in, so anything the reply
        // starts runs while the ticker is off screen.
        dialogRoot.removeView(ticker);

        RecyclerView list = ticker.findViewById(R.id.rv_list);
        // The adapter is set once the barrage list reply is handled; until() fails the test if
        // that takes longer than its 400 steps.
        HomeScreen.until(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // no scroll step stays due every 10 ms
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        // A next task time of 0 means nothing is queued. A step repeating every 10 ms would be due
        // within 10 ms of the current uptime and fail this check.
        assertTrue(next == 0 || next > SystemClock.uptimeMillis() + 10);
    }
}
