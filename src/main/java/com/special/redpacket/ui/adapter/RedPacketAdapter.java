/*
 * Shows a list of cash packets as rows with avatar, name and a description built from each
 * packet's amount, and styles each row as opened or unopened. Taps on a row's packet area go to an
 * OnItemEvent listener with the row's current adapter position, so the caller decides what a tap
 * does.
 */
package com.special.redpacket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.special.redpacket.R;
import com.special.redpacket.model.CashPacketBean;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.ItemHolder> {

    private List<CashPacketBean> items;
    private Context context;

    /**
     * Only consulted during binding; rows bound before setOnItemEvent is called get no click
     * handler until they are bound again.
     */
    private OnItemEvent listener;

    public RedPacketAdapter(List<CashPacketBean> items, Context context){
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_cash_packet,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        CashPacketBean item = items.get(position);
        holder.avatar.setImageResource(item.avatarRes);
        holder.nameText.setText(item.name);
        holder.descText.setText(String.format(context.getString(R.string.format_fortune_red_packet), item.amount / 100));
        // The opened flag drives three views together: the look label, the row background and the
        // packet icon, so a rebind after the flag changes updates all three.
        holder.lookText.setVisibility(item.opened ? View.VISIBLE : View.GONE);
        holder.packetLayout.setBackgroundResource(item.opened ? R.drawable.red_pack_item_opened_bg : R.drawable.red_pack_item_bg);
        holder.packetIcon.setImageResource(item.opened ? R.drawable.red_pack_item_opened_icon : R.drawable.red_pack_item_icon);
        if (listener!=null)
            holder.packetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time instead of capturing position, so the
                    // reported index stays correct if rows move after binding. It can be
                    // RecyclerView.NO_POSITION while the row is being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{

        ImageView avatar, packetIcon;
        TextView nameText, descText, lookText;
        ConstraintLayout packetLayout;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            packetIcon = itemView.findViewById(R.id.iv_packet_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            packetLayout = itemView.findViewById(R.id.cl_packet);
            descText = itemView.findViewById(R.id.tv_packet_desc);
            lookText = itemView.findViewById(R.id.tv_look);
        }
    }

    public void setOnItemEvent(OnItemEvent listener){
        this.listener = listener;
    }

    public interface OnItemEvent{
        void onItemClick(int position);
    }
}
