/*
 * A progress bar with a "current/total" label, inflated from a layout into this frame. setProgress
 * sets the maximum before the value, so a new total wider than the old one does not clamp the
 * progress. For example, 7 and 10 give a bar at 7 of 10 and the text "7/10".
 */
package com.special.answer.debris.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;

public class TaskProgressView extends FrameLayout {

    private ProgressBar progressBar;
    private AppCompatTextView progressText;

    public TaskProgressView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TaskProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_task_progress_view, this);
        progressBar = view.findViewById(R.id.pb_task);
        progressText = view.findViewById(R.id.tv_task);
    }

    public void setProgress(int progress, int total) {
        progressBar.setMax(total);
        progressBar.setProgress(progress);
        progressText.setText(progress + "/" + total);
    }
}
