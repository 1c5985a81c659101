/*
 * Base for the full-screen reward dialogs. Both constructors store the owning activity, reject a
 * null one, and make the dialog ignore the back key and taps outside it, so each subclass must
 * close the dialog from its own buttons. onCreate stretches the window to fill the screen.
 * Subclasses build their content with inflateView, then call setContentView and show.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.special.answer.R;

public abstract class BaseDialog extends Dialog {
    /**
     * Kept so that subclasses can inflate layouts, start ads or open follow-up dialogs from the
     * same activity the dialog belongs to.
     */
    public final Activity activity;

    public BaseDialog(@NonNull Activity activity) {
        super(activity, R.style.AnswerRewardDialogStyle);
        this.activity = activity;
        if (this.activity == null) {
            throw new RuntimeException("activity is null");
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public BaseDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        if (this.activity == null) {
            throw new RuntimeException("activity is null");
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get window
        Window window = getWindow();
        // set window width and height
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Inflates with no parent, so the layout root's layout_ attributes are not applied; the
     * full-screen window size set in onCreate decides the dialog's size.
     */
    public View inflateView(int layoutResID) {
        return LayoutInflater.from(activity).inflate(layoutResID, null);
    }

}
