/*
 * Chooses one of two paths in onCreate. One is the SplashDefLayout privacy page, which reports
 * back through the ActivityLauncher callbacks and onRequestPermissionsResult; the other is
 * showSplashAd. Each path to home through navigateToMain is followed by finish, and the navigated
 * flag keeps home from opening twice when several of these fire. The ad helper is released when
 * home opens and again in onDestroy.
 */
package com.special.splash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.ad.interfaces.AdEventListener;
import com.special.connector.RouteConstants;
import com.special.splash.posid.ActivityLauncher;
import com.special.splash.posid.SplashAdShowHelper;
import com.special.splash.posid.SplashConfig;
import com.special.splash.view.SplashDefLayout;

/**
 * The launcher: shows the privacy agreement on a first launch, otherwise the splash ad, then opens
 * home. Other modules open it through "/splash/SplashActivity" with an int "comefrom".
 */
@Route(path = "/splash/SplashActivity")
public class SplashAdActivity extends Activity implements ActivityLauncher {

    /**
     * Request code SplashDefLayout uses for the permissions asked on agreement.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 10;

    private SplashAdShowHelper splashAdShowHelper;
    private int comeFrom;
    private boolean navigated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity_ad);
        // Read first, since navigateToMain forwards it to home as "comefrom".
        comeFrom = getIntent().getIntExtra("comefrom", 0);
        if (SplashDefLayout.isStartPagePrivacyEnabled()) {
            SplashDefLayout defLayout = findViewById(R.id.splash_def_layout);
            defLayout.setVisibility(View.VISIBLE);
            // The layout calls back into this activity through ActivityLauncher: startActivity
            // with a bundle, and close.
            defLayout.setISplashCallback(this);
            defLayout.show(getIntent().getExtras());
        } else {
            showSplashAd();
        }
    }

    private void showSplashAd() {
        // When the config rules the ad out, home opens at once and no show is recorded.
        if (!SplashConfig.getInstance().shouldShowSplashAd()) {
            navigateToMain();
            finish();
            return;
        }
        // The show is recorded before the ad loads, so a failed load still counts.
        SplashConfig.getInstance().recordShow();
        splashAdShowHelper = new SplashAdShowHelper();
        // comeFrom is narrowed to a byte for the helper, while home still receives the full int.
        splashAdShowHelper.show(this, (byte) comeFrom, findViewById(R.id.splash_ad_layout), new AdEventListener() {
            @Override
            public void onSuccess() {
                navigateToMain();
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // An ad error takes the same route as success, so a failed ad does not keep the
                // user on this screen.
                navigateToMain();
                finish();
            }
        });
    }

    /**
     * Opens home once; the ad's end, failure and timeout may all arrive.
     */
    public void navigateToMain() {
        if (navigated) {
            return;
        }
        navigated = true;
        // Null on the privacy page path, since the helper is only created in showSplashAd.
        if (splashAdShowHelper != null) {
            splashAdShowHelper.release();
        }
        ARouter.getInstance().build(RouteConstants.homeActivityPath).withInt("comefrom", comeFrom).navigation(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The agreement is stored whatever the user grants; home opens after the answer.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            navigateToMain();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers endings that never reach navigateToMain, such as the user leaving while the ad
        // shows.
        if (splashAdShowHelper != null) {
            splashAdShowHelper.release();
        }
    }

    @Override
    public void startActivity(Bundle bundle) {
        // Opens home with the bundle the layout supplies; comeFrom is not added and the navigated
        // flag is not set.
        ARouter.getInstance().build(RouteConstants.homeActivityPath).with(bundle).navigation(this);
    }

    @Override
    public void close() {
        finish();
    }
}
