package com.special.answer.debris.listener;

import com.special.answer.debris.view.TaskStatusBtnView;

/**
 * Receives the TaskStatus value a status button reports when it is clicked.
 */
public interface TaskClickListener {
    /**
     * 状态按钮触发的点击
     *
     * @param taskStatus 类型
     */
    void onClick(@TaskStatusBtnView.TaskStatus int taskStatus);
}
