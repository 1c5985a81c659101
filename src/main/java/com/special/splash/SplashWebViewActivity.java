/*
 * Opened through start with an int "launch" extra. onCreate gets the app config provider by route
 * and loads one of its two addresses into a WebView, and the back button only finishes the
 * activity.
 */
package com.special.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.special.connector.app.IAppCfgProvider;

/**
 * Shows the user agreement ("launch" 5) or the privacy policy ("launch" 6) from the addresses the
 * app config gives.
 */
@Route(path = "/splash/SplashWebViewActivity")
public class SplashWebViewActivity extends Activity {

    public static final int LAUNCH_USER_AGREEMENT = 5;
    public static final int LAUNCH_PRIVACY_POLICY = 6;

    public static void start(Context context, int launch) {
        Intent intent = new Intent(context, SplashWebViewActivity.class);
        intent.putExtra("launch", launch);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_webview);
        findViewById(R.id.splash_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.splash_webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        IAppCfgProvider appCfgProvider = (IAppCfgProvider) ARouter.getInstance().build("/app/cfg").navigation();
        // Without the provider nothing loads and the page stays blank; back still works because
        // its listener is set above.
        if (appCfgProvider == null) {
            return;
        }
        // Any value other than 6, including a missing extra, shows the user agreement.
        int launch = getIntent().getIntExtra("launch", LAUNCH_USER_AGREEMENT);
        if (launch == LAUNCH_PRIVACY_POLICY) {
            webView.loadUrl(appCfgProvider.getPrivacyPolicyUrl(this));
        } else {
            webView.loadUrl(appCfgProvider.getUserAgreementUrl(this));
        }
    }
}
