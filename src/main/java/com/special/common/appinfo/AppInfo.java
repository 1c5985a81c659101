/*
 * Reads package data and storage locations through the application context. The static block
 * evaluates the multi-core check, version code and version name once at class load, while
 * getVersionName and getVersionCode query PackageManager on every call. getCachePath prefers the
 * first external files directory and falls back to the internal cache. isAllowed combines the
 * system EULA requirement with the stored user choice.
 */
package com.special.common.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.common.version.VersionTagUtil;
import com.special.system.SystemUtils;
import com.special.utils.PackageUtil;

import java.io.File;

public class AppInfo {

    /**
     * 是否是多核
     */
    public static boolean multiCpu;

    /**
     * Version code from PackageUtil, fixed at class load.
     */
    public static final int sysFlag;
    /**
     * Holds the version name returned by PackageUtil, fixed at class load.
     */
    public static final String storagePath;
    static {
        multiCpu = isMultiCpu();
        sysFlag = PackageUtil.getAppVersionCode(BaseApplication.getContext());
        storagePath = PackageUtil.getVersionName(BaseApplication.getContext());
    }

    /**
     * 获取当前的包名
     *
     * @return 包名的字符串
     */
    public static String getPackageName3() {
        Context ctx = BaseApplication.getContext();
        String packageName = ctx.getPackageName();
        return packageName;
    }

    /**
     * 获取应用的version名称.
     */
    public static String getVersionName() {
        // Any lookup failure is swallowed and returns "".
        String version = "";
        try {
            PackageManager packageManager = BaseApplication.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName3(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取应用的version code.
     */
    public static int getVersionCode() {
        // -1 marks a failed lookup; getVersionTag passes it straight to VersionTagUtil.
        int versionCode = -1;
        try {
            PackageManager packageManager = BaseApplication.getContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName3(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * 根据 version code 生成 version tag
     */
    public static String getVersionTag() {
        return VersionTagUtil.fromVersionCode(getVersionCode());
    }

    /**
     * 获取cache路径.
     */
    public static String getCachePath(Context context) {
        // Falls back to the application context's internal cache dir when no external path exists;
        // null only if both are unavailable.
        String path = getExternalPath(context);
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            Context ctx = BaseApplication.getContext();
            File file = ctx.getCacheDir();
            if (file != null) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 获取 external path, like sdcard path
     */
    public static String getExternalPath(Context context) {
        File file = getExternalFilesDir(context);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 获取应用私有 external file 目录, 首次获取时创建文件夹
     * @return null if can not get sdCard
     */
    private static volatile boolean dirCreated = false;
    /**
     * Only index 0, the primary external storage, is used. dirCreated is set before the exists
     * check, so mkdirs is tried at most once per process.
     */
    public static File getExternalFilesDir(Context context) {
        File[] filesDir = null;
        File ret = null;
        try {
            // These runtime exceptions are printed and leave filesDir null, so the method returns
            // null.
            filesDir = ContextCompat.getExternalFilesDirs(context, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e3) {
            e3.printStackTrace();
        }
        if (filesDir != null && filesDir.length > 0 && filesDir[0] != null) {
            ret = filesDir[0];
            if (ret != null && !dirCreated) {
                dirCreated = true;
                if (!ret.exists()) {
                    ret.mkdirs();
                }
            }
        }
        return ret;
    }

    private static boolean isMultiCpu() {
        // A second CPU directory in sysfs counts as multi-core.
        File cpu1 = new File("/sys/devices/system/cpu/cpu1");
        if (cpu1.isDirectory()) {
            return true;
        }
        return false;
    }

    public static boolean isAllowed() {
        // When no EULA is required, the stored user flag is not consulted.
        if (!SystemUtils.isEulaRequired()) {
            return true;
        }
        return AppPrefs.getInstance().isUserHasAllowEula();
    }
}
