/*
 * Shows an install or open prompt for an ad app. show packs the app details into an Intent and
 * starts this activity from the application context. onCreate reads back the package, APK path,
 * open count and type, then sets the texts and the button by type. An install click records the
 * click and the reward, then launches the system installer. An open click records the reward,
 * starts the app and notifies AdInstallChecker's list. AdApkPreferences marks the install dialog
 * as open for the activity's lifetime.
 */
package com.special.popup.adinstall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.special.base.application.BaseApplication;
import com.special.popup.AdApkPreferences;
import com.special.popup.R;
import com.special.utils.PackageUtil;

import java.io.File;

/**
 * The prompt of InstallOpenManager: type 1 asks to install a downloaded ad APK, type 2 to open the
 * installed app.
 */
public class AppInstallOrOpenDialogActivity extends Activity {
    public static final int TYPE_INSTALL = 1;
    public static final int TYPE_OPEN = 2;

    private String packageName;
    private String apkPath;
    private int openTimes;
    private int type;

    public static void show(String appName, String packageName, String appLogo, boolean immediate,
                            String adPlatform, int openTimes, String apkPath, int type, int style, int guideCount) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, AppInstallOrOpenDialogActivity.class);
        // NEW_TASK is required because the start comes from the application context rather than
        // from an Activity; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_name", appName);
        intent.putExtra("package_name", packageName);
        intent.putExtra("app_logo", appLogo);
        intent.putExtra("immediate", immediate);
        intent.putExtra("ad_platform", adPlatform);
        intent.putExtra("open_times", openTimes);
        intent.putExtra("apk_path", apkPath);
        intent.putExtra("type", type);
        intent.putExtra("style", style);
        intent.putExtra("guide_count", guideCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_ad_app_dialog);
        Intent intent = getIntent();
        packageName = intent.getStringExtra("package_name");
        apkPath = intent.getStringExtra("apk_path");
        openTimes = intent.getIntExtra("open_times", 0);
        // A missing type defaults to the install prompt.
        type = intent.getIntExtra("type", TYPE_INSTALL);
        String appName = intent.getStringExtra("app_name");
        String appLogo = intent.getStringExtra("app_logo");

        // Set before the views are built so the flag stays true for the whole life of the dialog.
        // onDestroy clears it.
        AdApkPreferences.getInstance().setInstallDialogOpen(true);
        TextView title = findViewById(R.id.popup_ad_title);
        TextView button = findViewById(R.id.popup_ad_btn);
        if (type == TYPE_INSTALL) {
            title.setText(getString(R.string.popup_ad_install_title, appName));
            button.setText(R.string.popup_ad_install_btn);
            // Only the install prompt is reported to AdInstallChecker when it is shown. The open
            // prompt reports on click instead.
            AdInstallChecker.logApkList().afterAppInstallDialogShow(packageName);
        } else {
            title.setText(getString(R.string.popup_ad_open_title, appName));
            button.setText(R.string.popup_ad_open_btn);
        }
        // appLogo is a local file path. An empty path or a missing file leaves the layout's
        // default icon.
        if (!TextUtils.isEmpty(appLogo) && new File(appLogo).exists()) {
            ((ImageView) findViewById(R.id.popup_ad_icon)).setImageBitmap(BitmapFactory.decodeFile(appLogo));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE_INSTALL) {
                    AdInstallClickTracker.recordClick(packageName);
                    AdApkPreferences.getInstance().recordInstallReward();
                    installApk();
                } else {
                    AdApkPreferences.getInstance().recordOpenReward();
                    PackageUtil.startApp(AppInstallOrOpenDialogActivity.this, packageName);
                    AdInstallChecker.logApkList().notifyAppOpen(packageName, openTimes);
                }
                // Both branches close the prompt right after acting on the click.
                finish();
            }
        });
        findViewById(R.id.popup_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void installApk() {
        // With no APK path the click has already recorded the click and the reward, but no
        // installer opens.
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A failure to start the installer, such as no activity handling the archive type, is only
        // printed, so nothing visible happens.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onCreate however the dialog closed: by the button, the close icon
        // or the system.
        AdApkPreferences.getInstance().setInstallDialogOpen(false);
    }
}
