/*
 * Feeds a RecyclerView an endlessly repeating list of withdrawal entries: getItemCount reports
 * Integer.MAX_VALUE and each bound position is wrapped onto the backing list by modulo. The list
 * is kept by reference, so in-place changes made by its owner appear on the next bind, since no
 * notify calls are made here. Each holder fills in a nickname, an amount with the "元" suffix, and
 * a circle-cropped avatar loaded with Glide.
 */
package com.special.answer.view.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.special.answer.R;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.util.List;

/**
 * 弹幕Adapter
 */
public class BarrageAdapter extends RecyclerView.Adapter {

    private Context context;
    private final List<BarrageListResponse.DataBean> items;

    public BarrageAdapter(Context context, List<BarrageListResponse.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Builds each row from one layout, called from onCreateViewHolder.
     */
    public BarrageViewHolder holder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_withdraw_list_item, parent, false);
        return new BarrageViewHolder(view);
    }

    public void holder(BarrageViewHolder holder, int position) {
        // 保证最大条目存在返回数据内
        int i = 0;
        if (items.size() != 0) {
            // Example: with 5 items, position 12 maps to index 2; an empty list maps every
            // position to 0, which update then rejects, leaving the row as it was.
            i = position % items.size();
        }
        holder.update(i);
    }

    @Override
    public int getItemCount() {
        // Effectively endless scrolling; positions never run out and are wrapped when bound.
        return Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder((BarrageViewHolder) holder, position);
    }

    class BarrageViewHolder extends RecyclerView.ViewHolder {
        // 昵称
        AppCompatTextView nicknameView;
        // 提现金额
        AppCompatTextView amountView;
        // 头像
        AppCompatImageView avatarView;

        BarrageViewHolder(View itemView) {
            super(itemView);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            amountView = itemView.findViewById(R.id.tv_money);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }

        /**
         * update item view
         *
         * @param position 索引
         */
        public void update(int position) {
            // Guards the empty-list case, where the wrapped index 0 is still out of range.
            if (position >= items.size()) {
                return;
            }
            BarrageListResponse.DataBean dataBean = items.get(position);
            nicknameView.setText(dataBean.nickname);
            amountView.setText(dataBean.amount + "元");
            // The avatar load is skipped when ActivityUtils.isAlive returns false for the context,
            // so Glide is not started for it.
            if (ActivityUtils.isAlive(context)) {
                Glide.with(context)
                        .load(dataBean.avatar)
                        .placeholder(R.drawable.ans_default_avatar_corners_icon)
                        .error(R.drawable.ans_default_avatar_corners_icon)
                        .circleCrop()
                        .into(avatarView);
            }
        }
    }
}
