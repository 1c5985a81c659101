/*
 * Called by CollectDebrisAdapter when a row's status button is clicked, with the button's
 * TaskStatus value and that row's task bean.
 */
package com.special.answer.debris.listener;

import com.special.answer.debris.view.TaskStatusBtnView;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;

public interface DebrisClickListener {
    /**
     * 点击监听
     *
     * @param status   任务状态
     * @param taskBean 任务信息
     */
    void onTaskClick(@TaskStatusBtnView.TaskStatus int status, CollectDebrisResponse.DebrisBean taskBean);
}
