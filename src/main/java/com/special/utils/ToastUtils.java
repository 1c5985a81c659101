/*
 * Shows short toasts through one shared Toast that is reused across calls, with its text replaced
 * each time. On API 25 only, Toast's mTN field and that object's mHandler field are looked up once
 * when the class loads. Each show then wraps that handler in a ToastHandler, which catches
 * exceptions during dispatch and passes message handling to the original handler.
 */
package com.special.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

  private static Toast toast;
  private static Field toastTnField;
  private static Field toastHandlerField;

  static {
    // If either lookup fails, its field stays null, and the resulting failure in hookToastHandler
    // is caught and printed.
    if (Build.VERSION.SDK_INT == 25) {
      try {
        toastTnField = Toast.class.getDeclaredField("mTN");
        toastTnField.setAccessible(true);

        toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
        toastHandlerField.setAccessible(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static Toast showToast(Context context, String content) {
    // 反复点击避免创建
    if (null == toast) {
      // The static toast lives for the life of the process, so it holds the application context.
      toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
    }

    // API 25: wrap the toast handler so exceptions thrown while dispatching are caught
    if (Build.VERSION.SDK_INT == 25) {
      hookToastHandler(toast);
    }

    // The duration is set again on every call because the shared toast is returned to callers, who
    // can change it.
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setText(content);
    toast.show();
    return toast;
  }

  private static void hookToastHandler(Toast toast) {
    try {
      Object t = toastTnField.get(toast);
      Handler handler = (Handler) toastHandlerField.get(t);
      // The same toast is shown again and again, so this check keeps the handler from being
      // wrapped more than once.
      if (!(handler instanceof ToastHandler)) {
        toastHandlerField.set(t, new ToastHandler(handler));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static class ToastHandler extends Handler {

    private Handler delegate;

    /**
     * The wrapper is built on the calling thread's Looper, so showToast must run on a thread that
     * has one.
     */
    ToastHandler(Handler handler) {
      this.delegate = handler;
    }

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
      delegate.handleMessage(msg); //需要委托给原Handler执行
    }
  }

}
