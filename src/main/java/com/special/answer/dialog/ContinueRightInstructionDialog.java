/*
 * Shows an instruction popup whose start button only dismisses it; each show() call inflates a
 * fresh layout and replaces the content before displaying it.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;

public class ContinueRightInstructionDialog extends BaseDialog {
    public ContinueRightInstructionDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.answer_dialog_continue_right_instruction, null);
        contentView.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is the only thing the button does; no result is passed back to any
                // caller.
                dismiss();
            }
        });
        setContentView(contentView);
        super.show();
    }
}
