package com.special.popup.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.special.popup.adinstall.AdInstallChecker;

/**
 * Hears app installs: a new package may be an ad app to prompt opening, for both the open prompts
 * of AdAppActivator and those of the install prompts' list.
 */
public class AdAppInstallReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Needed because the broadcast carries "package:<name>" data; a filter without the scheme
        // never matches it.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        // The package name is passed on even when null.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        AdAppActivator.getInstance().onAppInstalled(packageName);
        AdInstallChecker.logApkList().openApp(packageName);
    }
}
