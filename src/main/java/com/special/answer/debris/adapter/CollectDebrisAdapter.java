/*
 * Binds a list of debris task beans into RecyclerView rows, each showing the task name and a
 * TaskStatusBtnView whose state is mapped from the bean's numeric status. The owner supplies the
 * list with setData and a DebrisClickListener with setClickListener. Rows read that shared list by
 * position when bound, and each button click is forwarded to the listener with the button's status
 * and the row's bean.
 */
package com.special.answer.debris.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.debris.listener.DebrisClickListener;
import com.special.answer.debris.view.TaskStatusBtnView;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;

import java.util.List;

/**
 * debris task adapter
 */
public class CollectDebrisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; setData only swaps it, so the caller has to refresh the adapter for new
     * rows to appear.
     */
    private List<CollectDebrisResponse.DebrisBean> data;
    private Context context;
    private DebrisClickListener clickListener;

    public CollectDebrisAdapter(Context context) {
        this.context = context;
    }

    /**
     * setData
     *
     * @param data List<CollectDebrisResponse.DebrisBean>
     */
    public void setData(List<CollectDebrisResponse.DebrisBean> data) {
        this.data = data;
    }

    /**
     * setClickListener
     *
     * @param clickListener DebrisClickListener
     */
    public void setClickListener(DebrisClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 获取任务完成数量
     *
     * @return 完成数量
     */
    public int getCompletedCount() {
        int completedCount = 0;
        if (data != null && !data.isEmpty()) {
            for (CollectDebrisResponse.DebrisBean taskBean : data) {
                // Only status 1 counts as completed, e.g. statuses [1, 0, 1, 3] give 2.
                if (1 == taskBean.status) {
                    completedCount++;
                }
            }
        }
        return completedCount;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_collect_debris_task_item,
                parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder viewHolder = (TaskViewHolder) holder;
        viewHolder.update(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so update never runs before setData.
        return data == null ? 0 : data.size();
    }

    private class TaskViewHolder extends RecyclerView.ViewHolder {
        private final TaskStatusBtnView statusView;
        private final AppCompatTextView contentView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_task_content);
            statusView = itemView.findViewById(R.id.tv_task_status);
        }

        private void update(int position) {
            // Reads the live list at bind time, so the list must not shrink without a refresh or
            // get throws for a stale position.
            CollectDebrisResponse.DebrisBean taskBean = data.get(position);
            contentView.setText(taskBean.taskName);
            statusView.setStatus(mapStatus(taskBean.status));
            // The listener is replaced on every bind because recycled views are reused for other
            // positions; capturing taskBean ties the click to the row's current bean.
            statusView.setOnClickTaskListener(status -> onTaskClick(taskBean, status));
        }

        /**
         * 任务点击监听
         *
         * @param taskBean 任务数据
         * @param status   按钮状态
         */
        private void onTaskClick(CollectDebrisResponse.DebrisBean taskBean, int status) {
            // No null check here, so setClickListener must be called before the first click.
            clickListener.onTaskClick(status, taskBean);
        }

        /**
         * 转换任务状态
         *
         * @param status 任务数据的状态
         * @return TaskStatusBtnView.TaskStatus
         */
        @TaskStatusBtnView.TaskStatus
        private int mapStatus(int status) {
            // Mapping is 1 to 1, 2 to 2, 3 to 4, and any other value (including 0) to 3; the
            // server's 3 and the button's 3 are not the same state.
            int type;
            if (status == 1) {
                type = 1;
            } else if (status == 2) {
                type = 2;
            } else if (status == 3) {
                type = 4;
            } else {
                type = 3;
            }
            return type;
        }
    }

}
