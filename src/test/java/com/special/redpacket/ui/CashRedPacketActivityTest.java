package com.special.redpacket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.GameTestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.HomeScreen;
import com.special.common.base.MmkvStore;
import com.special.redpacket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The cash red-packet group as home's card opens it (pop-up strategy 3, route /cash/redpacket,
 * request 802): twenty packets, and opening one pays
 * get_general_reward into the stored balance, counts down the day's packets and shows its detail,
 * header first, with the paid amount split among five.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rXA-w411dp-h891dp")
public class CashRedPacketActivityTest {

    @Test
    public void homeCardListsThePacketsAndAnOpenedPacketPays() throws Exception {
        // home runs endless animations: frames come only as the looper's clock moves on
        ShadowChoreographer.setPaused(true);
        HomeActivity home = HomeScreen.open();
        // The card is added later, so the test waits until it is there before clicking it.
        HomeScreen.until(() -> home.findViewById(R.id.cash_red_packet_card) != null);
        home.findViewById(R.id.cash_red_packet_card).performClick();
        // Robolectric only records the start; request 802 is home's request for the group.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(802, started.requestCode);
        // Built from the recorded intent so the group sees the extras home sent.
        CashRedPacketActivity group = Robolectric.buildActivity(CashRedPacketActivity.class, started.intent).setup().get();
        RecyclerView packets = group.findViewById(R.id.rv_packets);
        assertEquals(20, packets.getAdapter().getItemCount());

        RecyclerView detail = group.findViewById(R.id.rv_packet_detail);
        // Rows exist only after layout, and child 0 is needed next.
        HomeScreen.until(() -> packets.getChildCount() > 0);
        packets.getChildAt(0).findViewById(R.id.cl_packet).performClick();
        // At most five rounds of 4 s of looper time (20 s). Each round dismisses whichever dialog
        // is up, and the loop stops once the detail shows.
        for (int i = 0; i < 5 && detail.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The video's continue button, or NoAdDialog's confirm when the ad stand-in has none.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_reward_add) != null) {
                dialog.findViewById(R.id.btn_reward_add).performClick();
            } else if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tvConfirm) != null) {
                dialog.findViewById(R.id.tvConfirm).performClick();
            }
            GameTestSupport.await(() -> true);
        }
        GameTestSupport.await(() -> detail.getVisibility() == View.VISIBLE);
        // The balance the server paid must match the one stored locally.
        int balance = HomeScreen.serverBalance();
        assertTrue(balance > 0);
        assertEquals(balance, MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0));
        // One header row plus the five shares.
        assertEquals(6, detail.getAdapter().getItemCount());
        // the day's twenty packets less the one opened
        assertEquals(19, MmkvStore.getInstance().getMmkv().getInt("cash_red_packet_remain_count", 0));
        // the five shares listed under the packet add up to what it paid
        double shares = 0;
        // Rows 1 to 5 are the shares; row 0 is the header with the packet's amount.
        for (int i = 1; i < 6; i++) {
            shares += yuan(detail, i, R.id.tv_coins);
        }
        // The 0.001 tolerance absorbs double rounding when decimal amounts are summed.
        assertEquals(yuan(detail, 0, R.id.tv_coin), shares, 0.001);

        // Back leaves the detail for the list, and the opened first packet then shows tv_look.
        group.onBackPressed();
        assertEquals(View.VISIBLE, packets.getVisibility());
        HomeScreen.until(() -> packets.getChildAt(0).findViewById(R.id.tv_look).getVisibility() == View.VISIBLE);
    }

    /** The amount a row of the packet's detail shows, in yuan. */
    @SuppressWarnings("unchecked")
    private static double yuan(RecyclerView detail, int position, int textId) {
        // Binds a fresh holder instead of reading laid-out children, so rows off screen can be
        // read too. Text such as "1.25元" gives 1.25; any other text throws NumberFormatException.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) detail.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(detail, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return Double.parseDouble(((TextView) row.itemView.findViewById(textId)).getText().toString().replace("元", ""));
    }
}
