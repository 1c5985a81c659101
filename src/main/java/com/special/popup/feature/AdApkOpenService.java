/*
 * Background service that drives the ad-app prompts. The static starters put a task code in an
 * Intent and start the service, printing any failure. The first start runs onCreate, which starts
 * AdAppActivator and AdInstallChecker's task. Each later start sends task 201 with a package to
 * both open handlers, and task 202 with the caller's Bundle to the install check.
 */
package com.special.popup.feature;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.popup.adinstall.AdInstallChecker;

/**
 * Hosts the ad-app prompts: on start it runs AdAppActivator (open prompts of installed ad apps) and
 * AdInstallChecker (install prompts of downloaded APKs); task 201 is the alarm both set for the
 * next open prompt of a package, task 202 a new downloaded APK to install.
 */
public class AdApkOpenService extends Service {
    public static final String EXTRA_TASK = "AD_APKOPEN_SERVICE_TASK";
    public static final String EXTRA_PACKAGE_NAME = "ad_apkopen_service_task_packagename";
    public static final int TASK_OPEN = 201;
    public static final int TASK_INSTALL = 202;

    public static void startService(int task, String packageName) {
        Intent intent = new Intent(BaseApplication.getContext(), AdApkOpenService.class);
        intent.putExtra(EXTRA_TASK, task);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        start(intent);
    }

    public static void startInstallTask(Bundle bundle) {
        Intent intent = new Intent(BaseApplication.getContext(), AdApkOpenService.class);
        // The caller's extras are copied first and the task code second, so any task key inside
        // the bundle is overwritten with 202.
        intent.putExtras(bundle);
        intent.putExtra(EXTRA_TASK, TASK_INSTALL);
        start(intent);
    }

    private static void start(Intent intent) {
        // startService can throw, for example IllegalStateException for a background app on
        // Android 8 and later. The exception is only printed and that task is lost.
        try {
            BaseApplication.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdAppActivator.getInstance().start();
        AdInstallChecker.logApkList().startTask();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system recreating the sticky service. There is no task, so
        // only onCreate's setup has run.
        if (intent == null) {
            return START_STICKY;
        }
        // An absent task reads as 0 and matches neither branch.
        int task = intent.getIntExtra(EXTRA_TASK, 0);
        if (task == TASK_OPEN) {
            String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            if (!TextUtils.isEmpty(packageName)) {
                AdAppActivator.getInstance().resetActivateImmediately(packageName, 2, "定时激活");
                AdInstallChecker.logApkList().openApp(packageName);
            }
        } else if (task == TASK_INSTALL) {
            AdInstallChecker.logApkList().resetInstallImmediately(intent.getExtras());
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
