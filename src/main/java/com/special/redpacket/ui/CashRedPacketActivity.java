/*
 * Builds the packet list once in onCreate, hands it to RedPacketAdapter and sends each tap to
 * onPacketClick. A closed packet reaches openPacket in one of two ways: directly when no answer
 * provider is found, or through one of the provider's callbacks. openPacket asks the server for
 * the reward and, on success, marks the bean opened and calls showDetail. The packets list is
 * shared by the adapter and both callbacks, so a position points to the same bean everywhere.
 * showDetail and onBackPressed swap which of the two RecyclerViews is visible.
 */
package com.special.redpacket.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.activity.BaseActivity;
import com.special.common.base.MmkvStore;
import com.special.connector.answer.AnswerCallback;
import com.special.connector.answer.IAnswerProvider;
import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.BaseRequestCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.redpacket.R;
import com.special.redpacket.a.RedPacketConfig;
import com.special.redpacket.b.NoAdDialog;
import com.special.redpacket.c.RedPacketGenerator;
import com.special.redpacket.model.CashPacketBean;
import com.special.redpacket.ui.adapter.PacketDetailAdapter;
import com.special.redpacket.ui.adapter.RedPacketAdapter;
import com.special.redpacket.ui.animation.FlipAnimation;
import com.special.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash red-packet group (strategy 3, request 802): twenty packets from RedPacketGenerator. A
 * closed packet opens through the answer provider's video gate (a watched video doubles it, no ad
 * shows NoAdDialog) and is paid by get_general_reward type 2; an opened one shows who shared it.
 */
@Route(path = "/cash/redpacket")
public class CashRedPacketActivity extends BaseActivity {

    private static final int REWARD_TYPE = 2;

    /**
     * Owned by this activity and passed to the adapter by reference; handleSuccess edits beans in
     * place and then notifies the adapter by position.
     */
    private final List<CashPacketBean> packets = new ArrayList<>();
    private RecyclerView packetList;
    private RecyclerView detailList;
    private RedPacketAdapter adapter;
    private IAnswerProvider answerProvider;
    /**
     * The int "from" extra, 0 when absent, passed on to the answer provider with each closed
     * packet.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_red_packet);
        // Null when nothing answers "/answer/service"; onPacketClick then opens packets without
        // the video gate.
        answerProvider = (IAnswerProvider) ARouter.getInstance().build("/answer/service").navigation();
        from = getIntent().getIntExtra("from", 0);
        List<Integer> avatars = RedPacketGenerator.pickAvatars();
        List<String> names = RedPacketGenerator.pickNicknames();
        List<Integer> amounts = RedPacketGenerator.generateCoinAmounts();
        // The loop runs over the amount list, so the avatar and name lists must hold at least as
        // many entries as there are amounts.
        for (int i = 0; i < amounts.size(); i++) {
            CashPacketBean bean = new CashPacketBean();
            bean.avatarRes = avatars.get(i);
            bean.name = names.get(i);
            bean.amount = amounts.get(i);
            packets.add(bean);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        detailList = findViewById(R.id.rv_packet_detail);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        packetList = findViewById(R.id.rv_packets);
        packetList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedPacketAdapter(packets, this);
        adapter.setOnItemEvent(position -> onPacketClick(position));
        packetList.setAdapter(adapter);
    }

    private void onPacketClick(int position) {
        // A negative position, for example -1, has no bean and is ignored.
        if (position < 0) {
            return;
        }
        CashPacketBean bean = packets.get(position);
        // Tapping an opened packet only shows its detail again; no second request is made.
        if (bean.opened) {
            showDetail(bean);
            return;
        }
        if (answerProvider == null) {
            openPacket(position, 0);
            return;
        }
        // bean.amount is passed as the packet's value; every callback path ends in openPacket for
        // the same position.
        answerProvider.startAnswerActivityWithCallback(this, from, bean.amount, new AnswerCallback() {
            @Override
            public void onAnswer(boolean isAdd) {
                openPacket(position, 0);
            }

            @Override
            public void onAnswerWithResult(boolean isRewardVerify, boolean isCashGroup) {
                // The second argument of openPacket is the isDouble flag: 1 only when the video
                // reward was verified, otherwise 0.
                if (isRewardVerify) {
                    openPacket(position, 1);
                    return;
                }
                NoAdDialog dialog = new NoAdDialog(CashRedPacketActivity.this);
                // The dialog's listener still opens the packet, undoubled.
                dialog.setListener(() -> openPacket(position, 0));
                dialog.show();
            }
        });
    }

    private void openPacket(int position, int isDouble) {
        // Null when the row is off screen or not yet laid out; the flip is then skipped, but the
        // request still goes out.
        RecyclerView.ViewHolder holder = packetList.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.findViewById(R.id.iv_packet_icon).startAnimation(new FlipAnimation());
        }
        ApiClient.getInstance().requestGeneralReward(REWARD_TYPE, isDouble, new BaseRequestCallback<GeneralRewardResponse>() {
            @Override
            public void handleSuccess(GeneralRewardResponse response) {
                // The position was captured at tap time; this class never reorders or shrinks
                // packets, so it still names the same bean.
                CashPacketBean bean = packets.get(position);
                bean.opened = true;
                bean.openedAmount = response.getRandAmount();
                RedPacketConfig.getInstance().setRemainCount(response.getRemainCt());
                MmkvStore.getInstance().getMmkv().putInt("key_answer_balance", response.getBalance());
                // Rebinds only this row so it shows as opened.
                adapter.notifyItemChanged(position);
                showDetail(bean);
            }

            @Override
            public void handleFailure(int errorCode, String errorMsg) {
                // On failure the bean stays closed, so tapping the packet again sends a new
                // request.
                ToastUtils.showToast(CashRedPacketActivity.this, errorMsg);
            }
        });
    }

    /**
     * The header is the packet itself; the rows split what it paid among five who shared it.
     */
    private void showDetail(CashPacketBean packet) {
        // Rebuilt on every call: the header is the same bean that packets holds, and each share
        // row is a new bean whose name comes from takeNickname and whose amount holds the share.
        List<CashPacketBean> rows = new ArrayList<>();
        rows.add(packet);
        for (int coins : RedPacketGenerator.splitCoins(packet.openedAmount, 5)) {
            CashPacketBean row = new CashPacketBean();
            row.name = RedPacketGenerator.takeNickname();
            row.amount = coins;
            rows.add(row);
        }
        detailList.setAdapter(new PacketDetailAdapter(this, rows));
        detailList.setVisibility(View.VISIBLE);
        packetList.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the detail view and brings the packet list back; only a second back
        // leaves the screen.
        if (detailList.getVisibility() == View.VISIBLE) {
            detailList.setVisibility(View.GONE);
            packetList.setVisibility(View.VISIBLE);
            return;
        }
        // The result always carries go_to_more as false.
        setResult(RESULT_OK, new Intent().putExtra("go_to_more", false));
        finish();
    }
}
