/*
 * Body for collecting a task's fragment; task_id is private but Gson serializes fields by
 * reflection, and it is set by the constructor or the setter.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class GetDebrisRequest extends BaseHttpRequest {
    private int task_id;

    public GetDebrisRequest(int taskId) {
        task_id = taskId;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }
}
