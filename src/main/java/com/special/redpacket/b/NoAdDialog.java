/*
 * Dialog in the gold dialog style with a single confirm button; a tap closes the dialog and then
 * notifies an optional ConfirmListener.
 */
package com.special.redpacket.b;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.redpacket.R;

public class NoAdDialog extends Dialog {

    private ConfirmListener listener;

    public NoAdDialog(@NonNull Context context) {
        super(context, R.style.style_dialog_gold);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.adsdk_layout_no_ad_dialog);
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first, so the dialog is already closing when onConfirm is called.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set before or after show(); if it is null,
     * a tap only closes the dialog.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


    public interface ConfirmListener {
        void onConfirm();
    }
}
