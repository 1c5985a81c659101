/*
 * A text button for a task's state. setStatus picks the label and background for one of four
 * status codes, and a click passes the current code to the listener. Each button starts as
 * unAccomplish.
 */
package com.special.answer.debris.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;
import com.special.answer.debris.listener.TaskClickListener;

public class TaskStatusBtnView extends AppCompatTextView {

    private Context context;
    @TaskStatus
    private int status;

    /**
     * Codes 1 to 4. alreadyReceive and unFinished share the same background and differ only in
     * label.
     */
    public @interface TaskStatus {
        int accomplishTask = 1;
        int alreadyReceive = 2;
        int unAccomplish = 3;
        int unFinished = 4;
    }

    private TaskClickListener clickListener;

    public TaskStatusBtnView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TaskStatusBtnView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskStatusBtnView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setStatus(TaskStatus.unAccomplish);
        // The click reports the status held now, so the listener sees the most recent setStatus.
        setOnClickListener(view -> onButtonClick(view));
    }

    private void onButtonClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(status);
        }
    }

    /**
     * The code is stored even if it is none of the four; the text and background are then left as
     * they were.
     */
    public void setStatus(@TaskStatus int status) {
        this.status = status;
        if (TaskStatus.accomplishTask == status) {
            setText(getResources().getString(R.string.ans_collect_debris_available));
            setBackgroundResource(R.drawable.ans_cd_task_btn_1);
        } else if (TaskStatus.alreadyReceive == status) {
            setText(getResources().getString(R.string.ans_collect_debris_completed));
            setBackgroundResource(R.drawable.ans_cd_task_btn_3);
        } else if (TaskStatus.unAccomplish == status) {
            setText(getResources().getString(R.string.ans_collect_debris_to_finish));
            setBackgroundResource(R.drawable.ans_cd_task_btn_2);
        } else if (TaskStatus.unFinished == status) {
            setText(getResources().getString(R.string.ans_collect_debris_un_completed));
            setBackgroundResource(R.drawable.ans_cd_task_btn_3);
        }
    }

    public void setOnClickTaskListener(TaskClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
