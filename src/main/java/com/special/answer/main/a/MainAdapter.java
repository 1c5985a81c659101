/*
 * Adapts MainBean entries to icon-and-title tiles for the main grid and forwards taps to one
 * optional listener. The constructor computes a square tile size from the screen. Each bind
 * applies that size as the tile height only on large screens; otherwise the layout's own height
 * stands.
 */
package com.special.answer.main.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.bean.MainBean;
import com.special.utils.StatusBarColorHelper;
import com.special.utils.ScreenUtils2;
import com.special.utils.DeviceUtil;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MainBean> items;
    private OnItemClickListener listener;
    private int itemWidth;

    public MainAdapter(Context context, List<MainBean> items) {
        this.context = context;
        this.items = items;

        // This is the width left after removing the status bar height and 136dp of reserved space,
        // split by three. Example: a 1600px screen, a 60px status bar and 136dp = 408px give (1600
        // - 60 - 408) / 3 = 377 by integer division.
        itemWidth = (ScreenUtils2.getScreenWidth(context) -
                StatusBarColorHelper.getStatusBarHeight(context) -
                DeviceUtil.dpToPx(context, 136.0F)) / 3 ;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.ans_item_main, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final MainViewHolder viewHolder = (MainViewHolder)holder;
        final MainBean bean = items.get(position);
        if (bean != null) {
            viewHolder.iconView.setImageResource(bean.getIconRes());
            viewHolder.titleView.setText(bean.getTitleRes());
        }

        // 上下预留与padding共136
        if (itemWidth > 300) {
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            layoutParams.height = itemWidth;
            viewHolder.itemView.setLayoutParams(layoutParams);
        }

        // As in IconAdapter, each bind installs a fresh listener that reports that bind's position
        // and bean, and it does nothing until a listener is set.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_ans_main_icon);
            titleView = itemView.findViewById(R.id.tv_ans_main_title);
        }
    }
}
