/*
 * DialogBuilder collects the settings through chained setters. create then applies them to a new
 * AlertDialog in a fixed order: title feature, content, cancelable, then window background and
 * size. The private constructor makes the builder the only way to get the dialog.
 */
package com.special.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A dialog around one custom view, built with DialogBuilder: the view (and its padding, if given), whether back
 * cancels it, a transparent window background, and full screen (the view centred) unless
 * setNotFullScreen is set.
 */
public class AlertDialog extends Dialog {

    private AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class DialogBuilder {
        private final Context context;
        /**
         * With 0, Dialog uses the context's default dialog theme.
         */
        private final int theme;
        private View view;
        private int left;
        private int top;
        private int right;
        private int bottom;
        /**
         * Tells create whether to apply the four padding fields; the one-argument setView clears
         * it, so padding from an earlier call is dropped.
         */
        private boolean padded;
        /**
         * Back cancels the dialog unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private boolean transparentBackground;
        private boolean notFullScreen;

        public DialogBuilder(Context context) {
            this(context, 0);
        }

        public DialogBuilder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public DialogBuilder setView(View view) {
            this.view = view;
            this.padded = false;
            return this;
        }

        public DialogBuilder setView(View view, int left, int top, int right, int bottom) {
            this.view = view;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.padded = true;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setTransparentBackground(boolean transparent) {
            this.transparentBackground = transparent;
            return this;
        }

        public DialogBuilder setNotFullScreen(boolean notFullScreen) {
            this.notFullScreen = notFullScreen;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, theme);
            // Must come before setContentView; Android throws if a window feature is requested
            // after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Without a view the dialog gets no content from the builder.
            if (view != null) {
                if (padded) {
                    view.setPadding(left, top, right, bottom);
                }
                if (notFullScreen) {
                    dialog.setContentView(view);
                } else {
                    // In full-screen mode the view goes into a FrameLayout that centres it at its
                    // own size, and the window is stretched to fill the screen below.
                    FrameLayout root = new FrameLayout(context);
                    root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    dialog.setContentView(root);
                }
            }
            dialog.setCancelable(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                if (transparentBackground) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // With setNotFullScreen the window keeps the size the theme gives it.
                if (!notFullScreen) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
            return dialog;
        }
    }
}
