/*
 * Handles three WebView chores: resuming and pausing a WebView on any API level, and silencing
 * JavaScript dialogs. From Honeycomb on, resume and pause call the WebView method directly. On
 * older levels they call it by name through ActivityStarter.invokeMethod and swallow any
 * exception, so the call never throws there. The dialog helper installs a WebChromeClient that
 * answers every alert, confirm, prompt and before-unload request itself.
 */
package com.cmcm.ad.interfaces.webview;

import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public class WebViewHelper {

    public static void resumeWebView(@NonNull WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        } else {
            try {
                // 低于此API级别时，通过反射调用
                ActivityStarter.invokeMethod(webView, "onResume");
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static void pauseWebView(@NonNull WebView webView, boolean clearContent) {
        // With clearContent set, loading is stopped and a new URL is loaded before the view is
        // paused. With it false, the current page is kept and only paused.
        if (clearContent) {
            webView.stopLoading();
            webView.loadUrl("");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        } else {
            try {
                // 低于此API级别时，通过反射调用
                ActivityStarter.invokeMethod(webView, "onPause");
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * 禁用WebView中的JS对话框的方法
     * @param view 需要设置的View
     */
    public static void disableJsDialogs(WebView view) {
        // This replaces any WebChromeClient set earlier. Each handler confirms the result at once
        // and returns true, which tells the WebView the dialog was handled. The page carries on as
        // if the user accepted, and no dialog appears.
        view.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message,
                                            JsResult result) {
                result.confirm();
                return true;
            }

        });
    }
}
