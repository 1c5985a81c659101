/*
 * Describes one ad app entry, whose default title and icon are fixed at construction. equals and
 * hashCode use only the package name, so two entries with the same package count as one in a set.
 * Store.save hands out request codes from a cursor kept in AppPrefs, under a lock on the class.
 */
package com.special.common;

import com.special.common.base.AppPrefs;

import java.util.Objects;

/**
 * One ad app that was downloaded or installed, kept in AppPrefs' download set and keyed by package
 * name, with its open count and install/activation times.
 */
public class AdAppInfo {

    /**
     * Gives each stored entry the next request code from the persisted cursor.
     */
    public static final Store store = new Store();

    private String defaultTitle;
    private String defaultIconUrl;
    private String packageName;
    private String title;
    private String iconUrl;
    private String source;
    private int openTimes;
    private long installTime;
    private long activeTime;
    /**
     * Set only by Store.save, and 0 until the entry is saved.
     */
    private int requestCode;

    public AdAppInfo(String defaultTitle, String defaultIconUrl) {
        this.defaultTitle = defaultTitle;
        this.defaultIconUrl = defaultIconUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Only the package name is compared, so two entries whose package is null are also equal.
        return Objects.equals(packageName, ((AdAppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDefaultIconUrl() {
        return defaultIconUrl;
    }

    public String getSource() {
        return source;
    }

    public int getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public String toString() {
        return "AdAppInfo{packageName='" + packageName + "', title='" + title + "', source='" + source
                + "', openTimes=" + openTimes + ", installTime=" + installTime + ", activeTime=" + activeTime
                + ", requestCode=" + requestCode + '}';
    }

    public static class Store {
        /**
         * The cursor wraps to 0 once it grows large, like the install list's id cursor.
         */
        public void save(AdAppInfo info) {
            // A null entry is ignored and leaves the cursor unchanged.
            if (info == null) {
                return;
            }
            // The class lock keeps two saves in this process from reading the same cursor and
            // handing out the same code.
            synchronized (AdAppInfo.class) {
                int cursor = AppPrefs.getInstance().getCursorInDownloadApkList();
                // The limit is 259200 * 4 = 1036800. A stored cursor of 1036800 is still used,
                // while 1036801 resets to 0, so the entry gets 0 and 1 is stored.
                if (cursor > 259200 * 4) {
                    cursor = 0;
                }
                info.requestCode = cursor;
                // The pre-increment stores the next free code: if this entry gets 5, the cursor
                // saved is 6.
                AppPrefs.getInstance().setCursorInDownloadApkList(++cursor);
            }
        }
    }
}
