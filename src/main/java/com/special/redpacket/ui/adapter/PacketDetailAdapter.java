/*
 * Displays the detail list for a cash packet in a RecyclerView, where the first list item doubles
 * as a header and every later item is a detail row. getItemViewType marks position 0 as type 1,
 * and onCreateViewHolder inflates the matching layout for that type. onBindViewHolder then picks
 * its branch by holder class and reads the same list index. Amounts become text through
 * RedPacketGenerator.formatCents before display.
 */
package com.special.redpacket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.redpacket.R;
import com.special.redpacket.c.RedPacketGenerator;
import com.special.redpacket.model.CashPacketBean;

import java.util.List;

public class PacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held as the caller's own list, not copied. Item 0 feeds the header, so the list needs at
     * least one entry for anything to show.
     */
    private List<CashPacketBean> items;

    public PacketDetailAdapter(Context context, List<CashPacketBean> items){
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0 in getItemViewType; any other type gets a detail row.
        if (viewType == 1)
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_red_packet_detail_header, null));
        else
            return new DetailHolder(LayoutInflater.from(context).inflate(R.layout.item_red_packet_detail, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches read the same index, so for position 0 the header shows item 0's avatar,
        // name and openedAmount rather than its amount.
        CashPacketBean item = items.get(position);
        if (holder instanceof DetailHolder){
            DetailHolder detailHolder = (DetailHolder) holder;
            detailHolder.nameText.setText(item.name);
            String money = RedPacketGenerator.formatCents(item.amount);
            detailHolder.coinsText.setText(context.getString(R.string.format_coins, money));
        } else if (holder instanceof HeaderHolder){
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.avatar.setImageResource(item.avatarRes);
            headerHolder.descText.setText(String.format(context.getString(R.string.format_fortune_red_packet_belong), item.name));
            String opened = RedPacketGenerator.formatCents(item.openedAmount);
            headerHolder.coinText.setText(opened);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every other position falls back to the base type 0, which differs from 1, so those rows
        // bind as DetailHolder.
        return position == 0 ? 1 : super.getItemViewType(position);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView coinText, descText;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            descText = itemView.findViewById(R.id.tv_packet_desc);
            coinText = itemView.findViewById(R.id.tv_coin);
        }
    }

    public class DetailHolder extends RecyclerView.ViewHolder{

        TextView nameText, coinsText;

        public DetailHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            coinsText = itemView.findViewById(R.id.tv_coins);
        }
    }
}
