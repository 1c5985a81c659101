/*
 * Wraps PackageManager and ActivityManager lookups by package name: presence checks, application
 * and package info, version code and name, labels, launching an app and reading the top task.
 * Lookups catch their exceptions and turn a missing package into null, false, -1 or an empty
 * string, and the fallback value differs per method. getApplicationInfo feeds isSystemApp and
 * getAppLabel, and startApp relies on getLaunchIntent to decide whether anything is launched.
 */
package com.special.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Package 相关的工具类
 */
public class PackageUtil {

    public static int typeNone = 0;
    public static int typeFirst = 1;
    public static int typeSecond = 2;


    final private static ReentrantLock lock = new ReentrantLock();

    /**
     * Get application information of you many desire.
     *
     * @param context     传入有效的Context
     * @param packageName application's package name
     * @return If packageName invalid, return null, otherwise return ApplicationInfo.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        // Flags 0 request no extra data; a NameNotFoundException for an absent package is caught
        // and becomes null.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo listPkgInfo = packageManager
                    .getPackageInfo(packageName, 0);
            if (listPkgInfo != null) {
                return listPkgInfo.applicationInfo;
            }

        } catch (Exception e) {
        }
        return null;
    }


    public static void startApp(Context context, String packageName) {
        Intent launchIntent = getLaunchIntent(context, packageName);
        // No launchable activity means nothing is started and nothing is reported.
        if (launchIntent != null) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // setFlags also replaces any flags the launch intent already carried.
            if (!(context instanceof Activity)) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ActivityStarter.startActivity(context, launchIntent);
        }
    }


    @SuppressLint("NewApi")
    public static Intent getLaunchIntent(Context context, String pkgName) {
        PackageManager localPackageManager = context.getPackageManager();

        Intent intent = null;
        try {
            // Returns null when the package has no launcher activity or is absent; a null context
            // throws before the try.
            intent = localPackageManager.getLaunchIntentForPackage(pkgName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    public static boolean isSystemApp(Context context, String pkgName) {
        boolean retValue = false;

        ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(context, pkgName);
        // FLAG_SYSTEM is set for apps in the system image, including updated ones.
        if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            retValue = true;
        }

        return retValue;
    }

    public static boolean isPackageInstalled(
            final Context context,
            final String packageName) {
        // Unlike hasPackage, this accepts a null context and catches every exception, so any
        // failure reads as not installed; GET_GIDS only adds group ids to the info, which is
        // discarded.
        if (context == null || packageName == null) {
            return false;
        }

        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 通过包名得到包信息
     *
     * @param context     传入有效的Context
     * @param packageName package name
     * @return 如果失败返回null
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return null;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo listPkgInfo = packageManager
                    .getPackageInfo(packageName, 0);

            return listPkgInfo;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Check a app or package installed or not.
     *
     * @param context     传入有效的Context
     * @param packageName application's package name
     * @return true installed, otherwise false.
     */
    public static boolean hasPackage(Context context, String packageName) {
        // Only NameNotFoundException is caught, so a null context or other failure propagates to
        // the caller.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Get installed application version code.
     *
     * @param context     传入有效的Context
     * @param packageName Package name.
     * @return If failed return -1.
     */
    public static int getVersionCode(Context context, String packageName) {
        // -1 covers null or empty input and any lookup failure, including an absent package.
        if (context == null || packageName == null || packageName.length() <= 0) {
            return -1;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo;
        try {
            // pinfo is never null on success, since an absent package throws instead.
            pinfo = pm.getPackageInfo(packageName, 0);
            return pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 获取当前应用的版本名
     *
     * @param context 传入有效的Context
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            PackageManager packageManager = context
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // A null or empty versionName is normalised to an empty string, the same result as a
            // failed lookup.
            verName = packageInfo.versionName;
            if (TextUtils.isEmpty(verName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取当前应用的版本号
     *
     * @param context 传入有效的Context
     * @return 未获取到：-1，获取到：版本号（不会是-1）
     */
    public static int getAppVersionCode(Context context) {
        // A null context throws here, before getVersionCode can apply its null check.
        return getVersionCode(context, context.getPackageName());
    }


    public static boolean isGooglePlayInstalled(Context context) {
        // Both packages must pass: the first must be installed and the second must report the
        // system flag; bit 1 is ApplicationInfo.FLAG_SYSTEM.
        if (!isPackageInstalled(context, "com.android.vending")) {
            return false;
        }
        PackageInfo packageInfo = getPackageInfo2(context, "com.google.android.gsf");
        if (packageInfo != null && packageInfo.applicationInfo != null && (packageInfo.applicationInfo.flags & 1) == 1) {
            return true;
        }

        return false;
    }

    /**
     * Get application's label string.
     *
     * @param context     传入有效的Context
     * @param pkgName
     * @return null if context is null; pkgName if the app is not installed.
     */
    public static String getAppLabel(Context context, String pkgName) {
        if (context == null)
            return null;
        // A missing app returns the package name itself, so an empty or null pkgName comes back
        // unchanged rather than as null.
        ApplicationInfo applicationInfo = PackageUtil.getApplicationInfo(context, pkgName);
        if (applicationInfo != null) {
            PackageManager pm = context.getPackageManager();
            // getApplicationLabel falls back to the package name when the app declares no label.
            String nameString = pm.getApplicationLabel(applicationInfo).toString();
            return nameString;
        }
        return pkgName;
    }

    /**
     * Check wechat installed or not.
     *
     * @param context 传入有效的Context
     * @return true installed, otherwise false.
     */
    public static boolean isWeChatInstalled(Context context) {
        // Uses hasPackage, so a null context throws rather than returning false.
        return hasPackage(context, "com.tencent.mm");
    }


    /**
     * Check a package name installed or not.
     */
    public static boolean isPackageExists(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Same result as hasPackage; a null returned by getPackageInfo is also treated as
            // absent.
            packageInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }


    /**
     * Determine whether current Activity on top of window.
     *
     * @param className An Activity class name.
     * @return True mean is on top of window.
     */
    public static boolean isTopActivity(Context context, String className) {
        // A null context or empty class name returns false before any system call.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first running task is asked for; from API 21 the platform returns just the
        // caller's own tasks, so the check sees this app's top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am
                .getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            return className.equals(runningTaskInfo.get(0).topActivity
                    .getClassName());
        }
        return false;
    }


    public static String getTopActivityName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }

        // Null is returned for a null context, a missing service, an empty task list or a task
        // without a top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName cn = runningTaskInfo.get(0).topActivity;
            if (cn == null) {
                return null;
            }

            return cn.getClassName();
        }
        return null;
    }

}
