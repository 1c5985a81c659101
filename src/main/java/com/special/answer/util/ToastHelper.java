/*
 * Shows a custom reward toast: a panel slides up from the bottom, then a text label pops in by
 * scaling from zero. On API level 25 only, reflection replaces each toast's internal handler with
 * a wrapper. The wrapper catches exceptions raised while the toast's messages are dispatched and
 * prints them instead of letting them propagate. The reflective fields are looked up once, in the
 * static initializer, and reused for every toast.
 */
package com.special.answer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.special.answer.R;
import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;
import com.special.utils.DeviceUtil;

import java.lang.reflect.Field;

public class ToastHelper {

    /**
     * Handles to Toast's private mTN object and its mHandler field. They stay null on other API
     * levels or when the lookup throws.
     */
    private static Field toastTnField;
    private static Field toastHandlerField;

    static {
        if (Build.VERSION.SDK_INT == 25) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);

                // Looked up on the declared type of mTN, so that type must declare mHandler
                // itself.
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showRewardToast() {
        try {
            View layout = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.toast_video_reward_receive_red_packet, null);
            // The toast is queued here, and the width and animations below are set up on the same
            // view afterwards.
            ToastHelper.makeToast(layout, Toast.LENGTH_SHORT, Gravity.BOTTOM);
            View layoutView = layout.findViewById(R.id.toast_layout);
            // The cast assumes toast_layout sits directly inside a FrameLayout in the inflated
            // layout; its width is set to the full screen width.
            FrameLayout.LayoutParams layoutLp = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
            layoutLp.width = DeviceUtil.getScreenWidth(BaseApplication.getContext());
            final TextView addText = layout.findViewById(R.id.tv_toast_red_packet_add_1);

            // INVISIBLE rather than GONE keeps the label's space reserved, so the panel does not
            // resize when it appears.
            addText.setVisibility(View.INVISIBLE);

            // Slides the panel from 100 dp below its resting place up to it over 500 ms; the
            // label's pop-in starts only when this ends.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutView, "translationY", DeviceUtil.dpToPx(BaseApplication.getContext(), 100f), 0f);
            objectAnimator.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (addText == null){
                        return;
                    }
                    addText.setVisibility(View.VISIBLE);
                    // Zeroing the scale before the label is drawn makes it grow from nothing over
                    // the next 500 ms instead of flashing at full size.
                    addText.setScaleX(0);
                    addText.setScaleY(0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(addText, "scaleX", 0, 1);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(addText, "scaleY", 0, 1);
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
                    animatorSet.setDuration(500);
                    animatorSet.start();
                }
            });
            objectAnimator.start();
        } catch (Exception e) {
            // Any failure while inflating, casting or animating is printed rather than thrown to
            // the caller.
            e.printStackTrace();
        }
    }

    /**
     * Returns null and shows nothing for a null view. The hook is installed before show, so the
     * wrapper is already in place when the toast's messages arrive.
     */
    private static Toast makeToast(View view, int duration, int gravity) {
        if (view == null) {
            return null;
        }
        Toast toast = new Toast(BaseApplication.getContext());
        if (Build.VERSION.SDK_INT == 25) {
            hookToastHandler(toast);
        }
        toast.setDuration(duration);
        toast.setGravity(gravity, 0, 0);
        toast.setView(view);
        toast.show();

        return toast;
    }

    private static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler handler = (Handler) toastHandlerField.get(tn);
            // Wraps the original handler rather than replacing its logic. If the fields could not
            // be found, the exception is printed and the toast keeps its own handler.
            toastHandlerField.set(tn, new ToastHandler(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ToastHandler extends Handler {
        private Handler wrappedHandler;

        ToastHandler(Handler handler) {
            wrappedHandler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Runs a posted callback, or handleMessage, which forwards to the original
                // handler. An exception from either is printed here instead of reaching the
                // looper.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            wrappedHandler.handleMessage(msg);
        }
    }
}
