/*
 * Builds reward prompt toasts from custom layouts with HTML-styled text and shows them at once,
 * returning the Toast. On API level 25 only, the static block looks up Toast's private mTN field
 * and its mHandler by reflection. Each new toast then has that handler replaced with
 * SafeToastHandler, which forwards messages to the original but catches any exception thrown while
 * dispatching.
 */
package com.special.answer.reward;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.special.answer.R;
import com.special.base.application.BaseApplication;

import java.lang.reflect.Field;

public class RewardToastFactory {
    /**
     * Both stay null on other API levels, or when the reflective lookup fails.
     */
    private static Field toastTnField;
    private static Field handlerField;

    static {
        if (Build.VERSION.SDK_INT == 25) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                Class<?> tnClass = toastTnField.getType();
                handlerField = tnClass.getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Toast makeAnswerRewardToast(String totalBalance) {
        View rootView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.toast_ans_reward_video_bottom_prompt, null);
        TextView tvForecast = rootView.findViewById(R.id.tv_forecast);
        tvForecast.setText(Html.fromHtml("看完视频 <br>可提现<font color= '#FF6C03'>" + totalBalance + "元</font>"));
        return showToast(rootView, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static Toast makeDoubleRewardToast(int randAmount) {
        View rootView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.toast_play_video_reward, null);
        TextView tvReward = rootView.findViewById(R.id.tv_reward);
        // The amount is divided by 100 and shown with two decimals: 150 becomes 1.50.
        tvReward.setText("翻倍奖励+" + String.format("%.2f", randAmount / 100.0));
        return showToast(rootView, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static Toast makeForecastToast(int ctNum, int balance) {
        View rootView = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.toast_smart_forcast, null);
        TextView tvForecast = rootView.findViewById(R.id.tv_forecast);
        tvForecast.setText(Html.fromHtml("预估<font color= '#FF6C03'>再答" + ctNum + "题</font> <br>可<font color= '#FF6C03'>提现" + balance + "元</font>"));
        return showToast(rootView, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    private static Toast showToast(View layoutView, int displayDuration, int gravity) {
        if (null == layoutView) {
            return null;
        }
        Toast toast = new Toast(BaseApplication.getContext());
        // Swapped before show so the messages that follow the show call go through the wrapper.
        if (Build.VERSION.SDK_INT == 25) {
            hookHandler(toast);
        }
        toast.setDuration(displayDuration);
        toast.setGravity(gravity, 0, 0);
        toast.setView(layoutView);
        toast.show();
        return toast;
    }

    private static void hookHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            // SafeToastHandler uses the no-argument Handler constructor, so it binds to the
            // calling thread's Looper; on a thread without one it throws, and the catch keeps the
            // original handler.
            SafeToastHandler safeHandler = new SafeToastHandler(preHandler);
            handlerField.set(tn, safeHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class SafeToastHandler extends Handler {
        private Handler delegate;

        SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        /**
         * Messages with a Runnable run it directly and others reach handleMessage below; in both
         * cases an exception is printed and dropped.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Delegating keeps the original TN handling unchanged.
            delegate.handleMessage(msg);
        }
    }
}
