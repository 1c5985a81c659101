package com.special.redpacket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.answer.GameTestSupport;
import com.special.common.base.MmkvStore;
import com.special.redpacket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The cash red-packet group from its route (request 802): twenty packets, and opening one pays
 * get_general_reward into the stored balance and shows its detail, header first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CashRedPacketActivityTest {

    @Before
    public void setUp() throws Exception {
        GameTestSupport.startAndLogin();
        MmkvStore.getInstance().getMmkv().putInt("key_answer_balance", 0);
    }

    @Test
    public void routeListsThePacketsAndAnOpenedPacketPays() throws Exception {
        FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
        ARouter.getInstance().build("/cash/redpacket").withInt("from", 1).navigation(home, 802);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(802, started.requestCode);
        CashRedPacketActivity group = Robolectric.buildActivity(CashRedPacketActivity.class, started.intent).setup().get();
        RecyclerView packets = group.findViewById(R.id.rv_packets);
        assertEquals(20, packets.getAdapter().getItemCount());

        packets.getChildAt(0).findViewById(R.id.cl_packet).performClick();
        for (int i = 0; i < 5 && MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_reward_add) != null) {
                dialog.findViewById(R.id.btn_reward_add).performClick();
            }
            GameTestSupport.await(() -> true);
        }
        GameTestSupport.await(() -> MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0) > 0);
        RecyclerView detail = group.findViewById(R.id.rv_packet_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(6, detail.getAdapter().getItemCount());
        assertTrue(MmkvStore.getInstance().getMmkv().getInt("cash_red_packet_remain_count", 0) > 0);

        group.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, packets.getVisibility());
        TextView look = packets.getChildAt(0).findViewById(R.id.tv_look);
        assertEquals(View.VISIBLE, look.getVisibility());
    }
}
