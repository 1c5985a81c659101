/*
 * Holds one advertised app for the install or open flow: its download URL, package, display names
 * and logos, source, install progress and counters. The preference store keeps these beans as a
 * set, and equality uses only the package name, so each package appears at most once. assignNextId
 * hands out ids from a cursor that is also kept in preferences.
 */
package com.special.popup.adinstall;

import android.text.TextUtils;

import com.special.popup.AdApkPreferences;

import java.util.Objects;

public class AdInstallOrOpenBean {

    public static String TT_SOURCE = "tt";
    public static String GDT_SOURCE = "gdt";

    private String defaultAppName;
    private String defaultAppLogo;
    private String apkUrl;
    private String packageName;
    private long lastInstallTime;
    private int installCount;
    private int installProgress;
    private long timestamp;

    private String source; //广告来源
    private String appName;
    private String appLogo;
    private int id;
    private int clickDownloadNum;
    private int openType;
    private int sourceType;
    private int openTimes;
    private long activeTime;
    private int style;
    private int guideCount;

    /**
     * Only the two default display fields are set here; every other field starts at null or zero
     * until a setter fills it.
     */
    public AdInstallOrOpenBean(String defaultAppName, String defaultAppLogo) {
        this.defaultAppName = defaultAppName;
        this.defaultAppLogo = defaultAppLogo;
    }

    /**
     * This clears the listed fields to empty strings or zero. openType, sourceType, openTimes,
     * activeTime, style and guideCount are not touched and keep their values.
     */
    public void reset(){
        setDefaultAppName("");
        setDefaultAppLogo("");
        setApkUrl("");
        setPackageName("");
        setInstallCount(0);
        setInstallProgress(0);
        setTimestamp(0);
        setLastInstallTime(0);
        setId(0);
        setClickDownloadNum(0);
        setSource("");
        setAppName("");
        setAppLogo("");
    }

    /**
     * Returns false for both null and an empty name, so a bean that has just been reset reports no
     * package.
     */
    public boolean hasPackageName() {
        return !TextUtils.isEmpty(getPackageName());
    }

    /**
     * A null bean is ignored and leaves the stored cursor unchanged.
     */
    public static void assignNextId(AdInstallOrOpenBean bean) {
        if (bean == null) {
            return;
        }
        // Locking on the class keeps the read, assign and store steps together, so two calls in
        // this process cannot take the same cursor value.
        synchronized (AdInstallOrOpenBean.class) {
            int id = AdApkPreferences.getInstance().getCursorInAdApkList();
            // wrap the id counter back to zero once it grows too large
            if (id > 259200 * 4) {
                id = 0;
            }
            bean.id = id;
            AdApkPreferences.getInstance().setCursorInAdApkList(++id);
        }
    }

    /**
     * Two beans are equal when their package names are equal, including both being null. All other
     * fields are ignored, so a set holds one bean per package.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdInstallOrOpenBean that = (AdInstallOrOpenBean) o;
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        // The hash uses only the package name, matching equals.
        return Objects.hash(packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getLastInstallTime() {
        return lastInstallTime;
    }

    public void setLastInstallTime(long lastInstallTime) {
        this.lastInstallTime = lastInstallTime;
    }

    public String getDefaultAppName() {
        return defaultAppName;
    }

    public void setDefaultAppName(String defaultAppName) {
        this.defaultAppName = defaultAppName;
    }

    public String getDefaultAppLogo() {
        return defaultAppLogo;
    }

    public void setDefaultAppLogo(String defaultAppLogo) {
        this.defaultAppLogo = defaultAppLogo;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public int getInstallProgress() {
        return installProgress;
    }

    public void setInstallProgress(int installProgress) {
        this.installProgress = installProgress;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getClickDownloadNum() {
        return clickDownloadNum;
    }

    public void setClickDownloadNum(int clickDownloadNum) {
        this.clickDownloadNum = clickDownloadNum;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getStyle() {
        return style;
    }

    public int getGuideCount() {
        return guideCount;
    }

    /**
     * Only the URL, package, source, app name, logo, id, click count and open type are printed.
     * The default names, timestamps and progress are left out.
     */
    @Override
    public String toString() {
        return "AdInstallOrOpenBean{" +
                "apkUrl='" + apkUrl + '\'' +
                ", packageName='" + packageName + '\'' +
                ", source='" + source + '\'' +
                ", appName='" + appName + '\'' +
                ", applogo='" + appLogo + '\'' +
                ", id=" + id +
                ", clickDownloadNum=" + clickDownloadNum +
                ", openType=" + openType +
                '}';
    }
}
