/*
 * Opens a URL through the BrowserChooser singleton and reports the result code, the component
 * names, the URL and the placement. It can also start a fixed stub activity.
 */
package com.special.commerce.browser;

import android.content.Context;
import android.content.Intent;

import com.special.commerce.report.ReportBuilder;

public class BrowserLauncher {

    public static int openBrowserAndReport(Context context, String url, String placementId, int from) {

        BrowserComponent component = new BrowserComponent();
        // openBrowser leaves component as constructed, so the reported package and class are the
        // empty strings from the no-argument constructor.
        int openBrowserResult = openBrowser(context, url, component);

        // A null url is reported as "".
        new ReportBuilder().setResult(openBrowserResult).setBrowserPkgName(component.getPackageName()).setBrowserClsName(component.getClassName()).setUrl(url == null ? "" : url).setPlacementId(placementId).setType(from).report();

        return openBrowserResult;
    }

    public static int openBrowser(Context context, String url, BrowserComponent component) {

        int ret;

        ret = BrowserChooser.getInstance().openUrl(context, url);

        return ret;
    }

    /**
     * 拉起桩Activity
     *
     * @param context
     * @param url     未使用
     */
    public static void launchStubActivity(Context context, String url) {
        if (context == null) {
            return;
        }

        try {
            Intent launchAppIntent = new Intent();
            launchAppIntent.setClassName(context, "com.cm.plugin.stub.ActivityStubOnMainProcessStandard1");
            // NEW_TASK lets any context, not only an Activity, start the stub.
            launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchAppIntent);

        } catch (Exception e) {
            //启动失败则忽略
        }

    }

}
