package com.cmcm.ad.interfaces.webview;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

/**
 * WebViewClient of the app's pages: http(s) links load in the page, any other scheme (market:,
 * intent:, tel:, an app's own scheme) is handed to the activity that handles it. Also calls the
 * WebView methods that older SDKs hide, for WebViewHelper.
 */
public class ActivityStarter extends WebViewClient {

    private final Activity activity;

    public ActivityStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load web links itself; a null URL is treated the same
        // way.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            // For intent: URIs, the BROWSABLE category is added and component and selector are
            // cleared, so the system resolves the intent the way it would a link click instead of
            // opening an exact component named by the page.
            if (url.startsWith("intent:")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            com.special.utils.ActivityStarter.startActivity(activity, intent);
        } catch (Exception e) {
            // A malformed URI or no app to handle it ends here, and the URL still counts as
            // handled.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * This calls a public no-argument method by name and throws if there is none; an exception
     * from the method itself arrives wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object target, String methodName) throws Exception {
        Method method = target.getClass().getMethod(methodName);
        return method.invoke(target);
    }
}
