/*
 * Wraps PackageManager lookups of installed packages, applications and launchable activities, with
 * any failure turned into a fallback result instead of an exception. Package and application lists
 * are cached in static fields shared by every instance and guarded by the class lock. Only flags 0
 * or GET_UNINSTALLED_PACKAGES use the cache, and any other flags go straight to the system.
 * Application lists are derived from the package list, and package names from the application
 * list, with launcher activities as a last resort.
 */
package com.special.utils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.special.base.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PackageQuery {

    /**
     * Static, so a list fetched through one instance serves all of them; callers only ever receive
     * copies.
     */
    private static List<ApplicationInfo> installedApplications;
    private static List<PackageInfo> installedPackages;

    private static boolean initialized;
    /**
     * When set, the next cached query rebuilds the list even if it is non-empty.
     */
    private static boolean packagesDirty;
    private static boolean applicationsDirty;

    private PackageManager packageManager;

    /**
     * Holds the caller-supplied from tags, oldest at the head.
     */
    private Queue<Integer> queryHistory = new LinkedList<Integer>();

    public PackageQuery() {
        packageManager = BaseApplication.getContext().getPackageManager();
    }

    public PackageQuery(PackageManager packageManager) {
        if (this.packageManager == null) {
            this.packageManager = packageManager;
        }
    }

    @Override
    public boolean equals(Object o) {
        return packageManager.equals(o);
    }

    @Override
    public int hashCode() {
        return packageManager.hashCode();
    }

    @Override
    public String toString() {
        return packageManager.toString();
    }

    // 返回ResolveInfo列表
    public List<ResolveInfo> queryActivities(Intent intent, int flags) {
        List<ResolveInfo> activities;
        // Any Throwable yields an empty list, so callers never see the exception.
        try {
            activities = packageManager.queryIntentActivities(intent, flags);
        }
        catch (Throwable e) {
            return new ArrayList<ResolveInfo>();
        }

        return activities;
    }

    // 返回本地所有的PackageInfo
    public List<PackageInfo> getInstalledPackages(int flags, int from) {
        // Caps the history at 100 entries: the 101st offer makes the size 101, and poll drops the
        // oldest tag.
        queryHistory.offer(from);
        if (queryHistory.size() > 100) {
            queryHistory.poll();
        }

        try {
            // The lock is reentrant, so getInstalledApplications can call in here while already
            // holding it.
            synchronized (PackageQuery.class) {
                // For other flags, we can't pre-fetch them to local
                if (flags == 0 || flags == PackageManager.GET_UNINSTALLED_PACKAGES) {
                    // 首先当缓存内包的数量为0的时候是需要初始化一次，或是缓存的包标志为"脏"的时候，则需要刷新一次
                    if (installedPackages == null || installedPackages.size() == 0 || packagesDirty) {
                        installedPackages = new ArrayList<PackageInfo>();
                        // Both cacheable flags are served from a list fetched with flags 0.
                        installedPackages.addAll(packageManager.getInstalledPackages(0));

                        packagesDirty = false;
                    }

                    // A copy is returned so callers cannot alter the shared cache.
                    return new ArrayList<PackageInfo>(installedPackages);
                } else {
                    return packageManager.getInstalledPackages(flags);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            // On failure the last cached list is returned, even if stale, or else an empty list.
            if (installedPackages != null && installedPackages.size() > 0) {
                return new ArrayList<PackageInfo>(installedPackages);
            } else {
                return new ArrayList<PackageInfo>();
            }
        }
    }

    // 返回本地所有的PackageName
    public List<String> getInstalledPackageNames(int from) {
        List<String> names = new ArrayList<String>();
        List<ApplicationInfo> installedApps = getInstalledApplications(0, from);
        for (ApplicationInfo info : installedApps) {
            names.add(info.packageName);
        }

        // 获取包名列表失败的时候，则需要使用ResolveInfo解析
        if (names.size() == 0) {
            // A set removes duplicates when one package has several MAIN activities; the resulting
            // order is unspecified.
            HashSet<String> set = new HashSet<String>();
            List<ResolveInfo> list = queryActivities(new Intent(Intent.ACTION_MAIN), 0);
            if (list == null || list.isEmpty()) {
                // Unlike the other methods, this returns null when both lookups come up empty.
                return null;
            }

            for (ResolveInfo info : list) {
                if (info == null
                        || info.activityInfo == null
                        || TextUtils.isEmpty(info.activityInfo.packageName)) {
                    continue;
                }

                set.add(info.activityInfo.packageName);
            }
            names.addAll(set);
        }

        return names;
    }

    public List<ApplicationInfo> getInstalledApplications(int flags, int from) {
        try {
            synchronized (PackageQuery.class) {
                // For other flags, we can't pre-fetch them
                if (flags == 0 || flags == PackageManager.GET_UNINSTALLED_PACKAGES) {
                    // 当大小为0时是第一次初始化缓存
                    // 当缓存标志为"脏"时，也需要刷新一次
                    if (installedApplications == null || installedApplications.size() == 0 || applicationsDirty) {
                        // The list is emptied before filling, so if a failure follows, the cache
                        // stays empty and the next call retries.
                        installedApplications = new ArrayList<ApplicationInfo>();
                        List<PackageInfo> packages = getInstalledPackages(flags, from);
                        if (packages != null && packages.size() > 0) {
                            // use package as much as we could
                            for (PackageInfo info : packages) {
                                // Each package contributes its applicationInfo, keeping both
                                // caches in step with one system query.
                                installedApplications.add(info.applicationInfo);
                            }
                        } else {
                            // failed to get package, try application
                            installedApplications.addAll(packageManager.getInstalledApplications(0));
                        }

                        applicationsDirty = false;
                    } else {
                        // update history
                        queryHistory.offer(from);
                    }

                    return new ArrayList<ApplicationInfo>(installedApplications);
                } else {
                    return packageManager.getInstalledApplications(flags);
                }
            }
        } catch (Throwable e) {
            // Falls back to whatever the cache holds, or an empty list.
            if (installedApplications != null && installedApplications.size() > 0) {
                return new ArrayList<ApplicationInfo>(installedApplications);
            } else {
                return new ArrayList<ApplicationInfo>();
            }
        }
    }
}
