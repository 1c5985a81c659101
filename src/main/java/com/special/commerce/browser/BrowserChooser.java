/*
 * Opens a URL by sending an ACTION_VIEW intent to a chosen app and returns a code for the outcome.
 * The allow list and block list of package names each start from built-in entries, and
 * comma-separated entries from cloud config are added to them when the shared instance is first
 * built. Each openUrl call refills the shared resolveInfos list with browsable handlers, removes
 * blocked packages, and then launches the first allowed package. If no allowed package is found,
 * it launches the first usable handler instead. The resolveInfos field is reused by every call on
 * the singleton.
 */
package com.special.commerce.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.commerce.report.ReportHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrowserChooser {

    private static BrowserChooser instance;
    private ArrayList<String> blackList = new ArrayList<>();
    private ArrayList<String> whiteList = new ArrayList<>();
    /**
     * Cleared and refilled by queryBrowsers, then filtered in place by removeBlacklisted, before
     * openUrl reads it.
     */
    private ArrayList<ResolveInfo> resolveInfos = new ArrayList<>();

    /**
     * Guards every addition to both lists while they are built.
     */
    private Object lock = new Object();

    public BrowserChooser() {

        loadWhiteList();
        loadBlackList();
    }

    private void loadWhiteList() {

        synchronized (lock) {
            whiteList.add("com.android.browser");
            whiteList.add("com.sec.android.app.sbrowser");
            whiteList.add("com.vivo.browser");
            whiteList.add("com.lenovo.browser");
        }

        // A value such as "a.b,,c.d" splits into "a.b", "" and "c.d"; the empty item is skipped,
        // and items already present are not added twice.
        String browsers = CloudConfig.getStringValue(1, "cm_open_browser", "white_list", "");
        if (TextUtils.isEmpty(browsers)) {
            return;
        }

        String[] items = browsers.split(",");
        if (items == null) {
            return;
        }

        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            synchronized (lock) {
                if (!whiteList.contains(item)) {
                    whiteList.add(item);
                }
            }
        }

    }

    private void loadBlackList() {

        synchronized (lock) {
            blackList.add("com.taobao.taobao");
            blackList.add("com.xunlei");
            blackList.add("com.snda.wifilocating");
            blackList.add("com.sohu.newsclient");
            blackList.add("com.cleanmaster.security");
            blackList.add("com.cleanmaster.security_cn");
            blackList.add("com.baidu.appsearch");
            blackList.add("com.baidu.searchbox");
            blackList.add("cn.etouch.ecalendar");
            blackList.add("com.baidu.video");
        }

        // Same parsing as the allow list: split on commas, skip empty items, skip duplicates.
        String browsers = CloudConfig.getStringValue(1, "cm_open_browser", "black_list", "");
        if (TextUtils.isEmpty(browsers)) {
            return;
        }

        String[] items = browsers.split(",");
        if (items == null) {
            return;
        }

        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }

            synchronized (lock) {
                if (!blackList.contains(item)) {
                    blackList.add(item);
                }
            }
        }

    }

    /**
     * Lazy singleton: the unlocked check covers the usual case, and the re-check under the class
     * lock stops two racing threads from both constructing it.
     */
    public static BrowserChooser getInstance() {

        if (instance != null) {
            return instance;
        }

        synchronized (BrowserChooser.class) {
            if (instance != null) {
                return instance;
            }

            instance = new BrowserChooser();
        }

        return instance;
    }

    /**
     * 返回打开方式
     * 5 白名单中的浏览器
     * 6 第一个可用的浏览器
     * 0 无处可打开
     *
     * @param context
     * @param reportUrl
     * @return
     */

    public int openUrl(Context context, String reportUrl) {

        // A return of 0 means nothing was opened.
        if (context == null || TextUtils.isEmpty(reportUrl)) {
            return 0;
        }


        String packageName = "";
        String activityName = "";

        String defaultPackage = "";
        String defaultActivity = "";

        // Querying comes before filtering, so blocked packages never reach the selection loop.
        queryBrowsers(context, reportUrl);
        removeBlacklisted(resolveInfos);

        boolean matched = false;
        for (ResolveInfo resolveInfo : resolveInfos) {

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null) {
                continue;
            }

            packageName = activityInfo.packageName;
            activityName = activityInfo.name;

            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
                continue;
            }

            //记录第一个可用的，作为备选
            if (TextUtils.isEmpty(defaultPackage) || TextUtils.isEmpty(defaultActivity)) {
                defaultPackage = packageName;
                defaultActivity = activityName;
            }

            //返回第一个匹配到的白名单内的类
            if (whiteList.contains(packageName)) {
                matched = true;
                break;
            }
        }
        //没有匹配到白名单时清空
        if (!matched) {
            packageName = "";
            activityName = "";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(reportUrl));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //返回第一个匹配到的白名单浏览器

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            intent.setClassName(packageName, activityName);
            context.startActivity(intent);
            // Reports the fallback package first and then the launched package.
            ReportHelper.report(defaultPackage , packageName, "");

            return 5;

        } else if (!TextUtils.isEmpty(defaultPackage) && !TextUtils.isEmpty(defaultActivity)) {
            //返回第一个可用的
            intent.setClassName(defaultPackage, defaultActivity);
            context.startActivity(intent);
            // On this branch packageName is always "", because it was reset when nothing matched.
            ReportHelper.report(defaultPackage, packageName, "");

            return 6;

        } else {
            //都没有，无处可打开
            return 0;
        }

    }

    /**
     * On Android M and later, MATCH_ALL also returns handlers that are not in the default
     * category; earlier versions return only default handlers.
     */
    private void queryBrowsers(Context context, String url) {

        resolveInfos.clear();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));

        try {

            int flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag =  PackageManager.MATCH_ALL;
            } else {
                flag = PackageManager.MATCH_DEFAULT_ONLY;
            }
            final PackageManager pm = context.getPackageManager();
            // This local list shadows the field; the field is filled through this.resolveInfos.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,flag);

            if (resolveInfos != null) {
                for (ResolveInfo resolveInfo : resolveInfos) {

                    if (resolveInfo == null) {
                        continue;
                    }

                    this.resolveInfos.add(resolveInfo);
                }
            }
        } catch (Exception e) {

            // If the query fails, the exception is printed and the field keeps whatever was added,
            // possibly nothing, so openUrl may return 0.
            e.printStackTrace();
        }

    }

    /**
     * Removes entries through the iterator so the list can change during the walk; entries with
     * null info or an empty package are kept.
     */
    private void removeBlacklisted(List<ResolveInfo> resolveInfos) {

        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
        while (iterator.hasNext()) {

            ResolveInfo resolveInfo = iterator.next();
            if (resolveInfo == null) {
                continue;
            }

            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null) {
                continue;
            }

            String item = activityInfo.packageName;

            if (TextUtils.isEmpty(item)) {
                continue;
            }

            if (blackList.contains(item)) {
                //移除掉黑名单
                iterator.remove();
            }
        }

    }
}
