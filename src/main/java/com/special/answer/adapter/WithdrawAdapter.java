/*
 * Shows withdraw options as cards carrying an amount, a status tag and a selection border, and
 * reports taps to a listener. Selection state lives on each WithdrawInfo and is driven from
 * outside through selectItem, which marks one entry and rebinds all cards. The holder bound at
 * position 0 is kept so callers can reach that card's views, and clear drops the list, that holder
 * and the selection.
 */
package com.special.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.gamebase.net.model.withdraw.WithdrawInfo;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter {

    /**
     * Public and mutable, so callers can read or change it.
     */
    public static int spanCount = 2;
    /** Type of the placeholder cards the withdraw tab adds after the random-withdraw entry. */
    public static final int TYPE_ANSWER_MORE = 1;
    private Context context;
    private List<WithdrawInfo> withdrawList;

    /**
     * Set on each bind of position 0, so it is the most recent holder used for that position.
     */
    private WithdrawHolder newItemHolder;

    /**
     * -1 means nothing has been selected through selectItem since creation or the last clear.
     */
    private int selectedPosition=-1;
    private WithdrawInfo selectedInfo;

    public WithdrawAdapter(Context context, List<WithdrawInfo> list) {
        this.context = context;
        this.withdrawList = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, WithdrawInfo withdrawInfo);
    }

    private OnItemClickListener listener;

    @NonNull
    @Override
    public WithdrawHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored, so every item uses the same layout.
        return new WithdrawHolder(LayoutInflater.from(context).inflate(R.layout.item_withdraw, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final WithdrawHolder viewHolder = (WithdrawHolder) holder;
        // A null entry skips all binding, so the holder keeps whatever it last showed.
        final WithdrawInfo info = withdrawList.get(position);
        if (info != null) {
            //设置金额
            viewHolder.moneyView.setText(String.format(context.getResources().getString(R.string.ans_withdraw_yuan), info.getShow_money()));

            //设置首个view的 new 区域
            if (position == 0) {
                // The first card always gets the new tag, whatever its withdraw type.
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(R.string.ans_withdraw_new);
                viewHolder.statusView.setBackgroundResource(R.drawable.ans_withdraw_new);
                //初始化index是0的view
                newItemHolder = viewHolder;
            } else {
                //新增more标签
                if(3 == info.getWithdraw_type()){
                    // Other cards show the more tag only when withdraw_type is 3; any other type
                    // hides the tag.
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText(R.string.ans_withdraw_more);
                    viewHolder.statusView.setBackgroundResource(R.drawable.ans_withdraw_new);
                }else{
                    viewHolder.statusView.setVisibility(View.GONE);
                }
            }

            //设置item的提现状态
            if (info.getStatus() == 1) {
                // Status is checked after the tag, so status 1 or 2 overwrites it; a first card
                // with status 1 shows the done text, not new.
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(R.string.ans_withdraw_new_done);
                viewHolder.statusView.setBackgroundResource(R.drawable.ans_withdraw_new_done);
            } else if (info.getStatus() == 2) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(R.string.ans_withdraw_new_doing);
                viewHolder.statusView.setBackgroundResource(R.drawable.ans_withdraw_new);
            }

            //是否选择，边框
            if (info.isSelected()) {
                // The border comes from the item's isSelected flag, so it changes on screen only
                // when the card is rebound.
                viewHolder.layout.setBackgroundResource(R.drawable.ans_bg_item_withdraw_select);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.ans_bg_item_withdraw_normal);
            }

            // The listener gets the position captured at bind time and is read on each click, so
            // one set after binding still receives taps.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, info);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return withdrawList.size();
    }

    //选择对应的提现view
    public void selectItem(int position) {
        // A null or empty list leaves the selection fields untouched and triggers no refresh.
        if (withdrawList == null || withdrawList.size() == 0) return;

        // Only the matching index is marked and any other marked item is cleared, so at most one
        // stays selected; an out-of-range position deselects all while selectedInfo and
        // selectedPosition keep their old values.
        for (int i = 0; i < withdrawList.size(); i++) {
            WithdrawInfo info = withdrawList.get(i);
            if (position == i) {
                info.setSelected(true);
                selectedInfo = info;
                selectedPosition = i;
            } else if (info.isSelected()) {
                info.setSelected(false);
            }
        }
        // Rebinds every card so old and new borders redraw together.
        notifyDataSetChanged();
    }

    public WithdrawInfo getSelectedInfo(){return selectedInfo;}

    public int getSelectedPosition(){ return selectedPosition; }

    public void setWithdrawList(List<WithdrawInfo> list){
        // A null argument keeps the current list, though the refresh still runs.
        if(list != null){
            this.withdrawList = list;
        }
        notifyDataSetChanged();
    }

    //获取首个item的视图
    public WithdrawHolder getNewItemHolder() {
        return newItemHolder;
    }

    public void clear(){
        // No refresh is sent here, so visible cards keep their content until the adapter is given
        // a list again.
        this.newItemHolder = null;
        this.selectedPosition=-1;
        this.selectedInfo = null;
        this.withdrawList = null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The three views are looked up once per holder and reused on every rebind.
     */
    public class WithdrawHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView statusView;
        TextView moneyView;

        public WithdrawHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_withdraw_common);
            statusView = itemView.findViewById(R.id.tv_withdraw_status);
            moneyView = itemView.findViewById(R.id.tv_withdraw_money);
        }
    }


}
