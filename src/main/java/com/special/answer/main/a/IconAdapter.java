/*
 * Adapts a list of MainBean entries to a RecyclerView of icon-only tiles and forwards tile taps to
 * one optional listener. The constructor keeps the caller's list reference rather than building
 * its own list, so later changes to that list show up once the adapter is notified.
 */
package com.special.answer.main.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.bean.MainBean;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MainBean> items;
    private OnItemClickListener listener;

    public IconAdapter(Context context, List<MainBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new IconViewHolder(LayoutInflater.from(context).inflate(R.layout.ans_item_main_new, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final IconViewHolder viewHolder = (IconViewHolder)holder;
        // A null entry still gets a tile: the icon keeps whatever the recycled view last held, and
        // a tap reports the null bean.
        final MainBean bean = items.get(position);
        if (bean != null) {
            viewHolder.iconView.setImageResource(bean.getIconRes());
        }

        // A new listener is attached on every bind, and it captures the position and bean from
        // that bind, so a tap reports the position the tile had when it was last bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnItemClickListener is called are ignored.
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MainBean bean);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_ans_main_new_icon);
        }
    }
}
