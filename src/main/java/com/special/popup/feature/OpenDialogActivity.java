/*
 * Shows the open prompt for one installed app. startDialog packs the title, package, icon URL and
 * open count into an Intent and starts this activity in a new task. onCreate fills in the title
 * and icon. The button starts the app, reports the open with its count to AdAppActivator and
 * closes the prompt.
 */
package com.special.popup.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.special.base.application.BaseApplication;
import com.special.popup.R;
import com.special.utils.PackageUtil;

/**
 * The open prompt of AdAppActivator for an installed ad app; opening it counts as an open of that
 * app.
 */
public class OpenDialogActivity extends Activity {

    private String packageName;
    private int openTimes;

    public static void startDialog(String title, String packageName, String iconUrl, boolean immediate,
                                   String source, int openTimes) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, OpenDialogActivity.class);
        // Needed because the start comes from the application context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("package_name", packageName);
        intent.putExtra("icon_url", iconUrl);
        intent.putExtra("immediate", immediate);
        intent.putExtra("source", source);
        intent.putExtra("open_times", openTimes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_ad_app_dialog);
        Intent intent = getIntent();
        packageName = intent.getStringExtra("package_name");
        // Passed back unchanged to AdAppActivator.onAppOpened when the user opens the app. It is 0
        // if the caller sent none.
        openTimes = intent.getIntExtra("open_times", 0);
        String title = intent.getStringExtra("title");
        String iconUrl = intent.getStringExtra("icon_url");
        // An app known only from the install event has no ad title or icon: its own label and icon
        // stand in.
        if (TextUtils.isEmpty(title)) {
            title = PackageUtil.getAppLabel(this, packageName);
        }
        ((TextView) findViewById(R.id.popup_ad_title)).setText(getString(R.string.popup_ad_open_title, title));
        TextView button = findViewById(R.id.popup_ad_btn);
        button.setText(R.string.popup_ad_open_btn);
        ImageView icon = findViewById(R.id.popup_ad_icon);
        if (!TextUtils.isEmpty(iconUrl)) {
            // Glide binds the load of a remote icon URL to this activity's lifecycle, so the load
            // stops when the dialog is destroyed.
            Glide.with(this).load(iconUrl).into(icon);
        } else {
            try {
                // getApplicationIcon throws NameNotFoundException when the package is no longer
                // installed. The icon then stays the layout default.
                icon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageUtil.startApp(OpenDialogActivity.this, packageName);
                // The open is reported after the launch call, whatever its outcome, and then the
                // prompt closes.
                AdAppActivator.getInstance().onAppOpened(packageName, openTimes);
                finish();
            }
        });
        findViewById(R.id.popup_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without opening reports nothing to AdAppActivator.
                finish();
            }
        });
    }
}
