package com.cmcm.ad.interfaces.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the app's pages are shown in (the in-app browser's layout inflates it by name).
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    /**
     * The (Context, AttributeSet) constructor is the one used when a layout inflates the view by
     * name.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
