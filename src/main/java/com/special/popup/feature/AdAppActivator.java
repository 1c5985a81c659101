/*
 * Decides when to show OpenDialogActivity, which prompts the user to open an app recorded in the
 * persisted download-apk set, and prunes that set. The lazily built singleton owns a background
 * HandlerThread, and start(), onAppOpened and resetActivateImmediately post work onto it.
 * scheduleNextActivate ranks candidates through three pick methods and sets an alarm for
 * AdApkOpenService, while activateRunnable shows the dialog itself. The candidates are installed
 * and never opened, opened 1–2 times one to four days ago, or opened within the last day. The pick
 * methods share the scratch lists activeBeans and expiredBeans, and most entry points first pass
 * checkActivateSwitches, which clears queued work when a switch is off.
 */
package com.special.popup.feature;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.common.AdAppInfo;
import com.special.common.base.AppPrefs;
import com.special.config.FeatureSwitch;
import com.special.popup.AdInstallConfig;
import com.special.popup.feature.a.ActivatePopupReport;
import com.special.utils.DeviceUtil;
import com.special.utils.Logger;
import com.special.utils.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class AdAppActivator {
    // 激活间隔1天
    public static long dayMillis = 24 * 60 * 60 * 1000;
    // 过期时间4天
    public static long fourDaysMillis = 4 * 24 * 60 * 60 * 1000;
    // 最近安装过的激活时间为2分钟
    public static long twoMinutesMillis = 2 * 60 * 1000;
    // 已安装未打开的激活延时20秒
    public static long twentySecondsMillis = 20 * 1000;
    /**
     * Length of the window after postponeActivate in which onAppInstalled accepts installs; it is
     * reloaded from AdInstallConfig.getClickInstallTime() in minutes, e.g. 5 gives 5*60*1000 =
     * 300,000 ms.
     */
    private static long activeIntervalMs = 60 * 5 * 1000;// 激活弹窗时间间隔;默认延时5分钟
    /**
     * Scratch list refilled by each pick method; the chosen record is taken from it after sorting,
     * and the sort methods reorder it in place.
     */
    private ArrayList<AdAppInfo> activeBeans; // 存放即将要激活的对象
    /**
     * Records marked for deletion by the pick and collect methods; removeExpiredBeans drops them
     * from the persisted set and empties the list, and null entries are added too so they get
     * removed.
     */
    private ArrayList<AdAppInfo> expiredBeans = new ArrayList<AdAppInfo>(); // 存放过期的激活对象
    // 上次开启弹窗的类型
    private int pendingOpenType;
    private boolean resetPending = false;
    private HandlerThread activatorThread = new HandlerThread("InstallOpenInstance-thread");
    private final Handler handler;
    private boolean started = false;
    /**
     * When true, postponeActivate and resetActivateImmediately return at once, so neither the
     * install window nor the 2-second popup is set.
     */
    private boolean disabledByDevice = DeviceUtil.isXiaomi();
    /**
     * Written by recordAppOpen as packageName_openTimes_elapsedRealtime, e.g. "a.b_1_50000";
     * isRecentlyOpened splits off the last segment to drop repeat opens within 8 seconds.
     */
    public String lastOpenRecord; // 最近一次打开 packageName_打开次数_开机时长
    private final Runnable activateRunnable = new Runnable() {

        @Override
        public void run() {
            // Switches are checked again at run time because they may turn off after posting; a
            // failed check also clears every queued task.
            if (!checkActivateSwitches()) {
                return;
            }
            // Returning here ends the 5-second polling loop, since nothing reposts the runnable,
            // so once the dialog is on top the next run stops.
            if (isAppInForeground()) {
                return;
            }
            AdAppInfo bean = pickRecentBean();
            if (bean == null) {
                bean = pickInstallBean();
                if (bean == null) {
                    Logger.info("ad_app", "activateRunnable 未找到当前或次留 bean");
                    return;
                }
            }
            openDialogActivity(bean);
            // An empty set clears all queued work, including this runnable; otherwise it runs
            // again after checkIntervalMs (5 s).
            if (AppPrefs.getInstance().getDownloadApkSet().size() <= 0) {
                removeAllActivates();
            } else {
                handler.postDelayed(this, checkIntervalMs);
            }
        }

    };
    // 下一次激活的检测间隔
    public static long checkIntervalMs = 5 * 1000;


    private AdAppActivator() {
        // The thread must be started first, because getLooper() returns null for a thread that has
        // not started.
        activatorThread.start();
        handler = new Handler(activatorThread.getLooper());
        // 移除所有的定时任务
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // 初始化广告已安装Receiver
        AdAppInstallReceiver appInstallReceiver = new AdAppInstallReceiver();
        appInstallReceiver.register(BaseApplication.getApplication());
        // 接收来自自己启动的广播
        AdDialogReceiver adReceiver = new AdDialogReceiver();
        IntentFilter intentFilter = new IntentFilter("cmcm.ad.broadcast");
        BaseApplication.getApplication().registerReceiver(adReceiver, intentFilter);
        // 收集过期的任务
        collectExpiredBeans();
        // 设置激活间隔时间
        activeIntervalMs = AdInstallConfig.getClickInstallTime() * 60 * 1000;

    }
    
    /**
     * Gate shared by most entry points: the global feature switch and the install-open config must
     * both be on. A failed check also calls removeAllActivates, so it cancels pending popups as a
     * side effect.
     */
    private boolean checkActivateSwitches() {
		// oem
		if (!FeatureSwitch.isEnabled()) {
            Logger.info("ad_app", "广告apk打开弹窗oem--关");
			removeAllActivates();
			return false;
		}

		// 安装后打开开关
		boolean installOpenSwitch = AdInstallConfig
				.isInstallOpenEnabled();
		if (!installOpenSwitch) {
            Logger.info("ad_app", " ---- checkCloud activeShowSwitch false return ");
			removeAllActivates();
			return false;
		}

		return true;
	}

    /**
     * 获取最新安装且未打开的bean
     */
    private AdAppInfo pickRecentBean() {

		// Picks the newest install that was never opened. The record needs a package name and open
		// count 0, must be installed, and needs an install time within four days either side of
		// now or none (0). After an ascending sort by install time the last element wins, e.g.
		// installs 1 h and 3 h ago yield the 1 h one; nothing is marked expired here.
		if (!checkActivateSwitches()) {
			return null;
		}

        Set<AdAppInfo> set = AppPrefs.getInstance().getDownloadApkSet();
        if (set.size() <= 0) {
            return null;
        }
        if (activeBeans == null) {
            activeBeans = new ArrayList<AdAppInfo>();
        }
        activeBeans.clear();
        for (AdAppInfo item : set) {
            if (item == null) {
                continue;
            }

            // 没有包名的情况/没有安装的情况/已打开过
            String packageName = item.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }
            int openTimes = item.getOpenTimes();
            if (openTimes > 2 || openTimes > 0) { // 已打开、已过期
                continue;
            }
            if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
                continue;
            }
            long installTime = item.getInstallTime();
            if (installTime > 0) {
                if (Math.abs(System.currentTimeMillis() - installTime) > fourDaysMillis) {
                    continue;
                }
            }
            activeBeans.add(item);
        }
        if (activeBeans == null || activeBeans.size() <= 0) {
            return null;
        }
        // 根据安装时间排序
        activeBeans = sortByInstallTime(activeBeans);
        return activeBeans.get(activeBeans.size() - 1);
    }

    /**
     * Picks the installed record opened once or twice whose last active time lies one to four days
     * ago, preferring the oldest (first after an ascending sort), e.g. 3 days beats 1.5 days.
     * Nulls, records opened more than twice, uninstalled ones and those active over four days ago
     * are deleted from the set.
     */
    private AdAppInfo pickInstallBean() {
		if (!checkActivateSwitches()) {
			return null;
		}
        Set<AdAppInfo> set = AppPrefs.getInstance().getDownloadApkSet();
        if (set.size() <= 0) {
            return null;
        }
        // 保证Bean不为null
        if (activeBeans == null) {
            activeBeans = new ArrayList<AdAppInfo>();
        }
        activeBeans.clear();
        expiredBeans.clear();
        for (AdAppInfo item : set) {
            if (item == null) {
                expiredBeans.add(item);
                continue;
            }
            // 1.没有包名的情况
            String packageName = item.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }

            int openTimes = item.getOpenTimes();
            // 2.打开次数小于1次
            if (openTimes < 1) {
                continue;
            }

            // 3.打开次数大于2次。
            if (openTimes > 2) { // 已打开、已过期
                expiredBeans.add(item);
                continue;
            }
            // 4.未安装的标记为过期
            // 5.已安装已打开的:(1)打开时间在1到4天之间添加到激活列表(2)打开时间大于4天标记为过期
            if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
                expiredBeans.add(item);
                continue;
            }

            long activeTime = item.getActiveTime();
            long currTime = System.currentTimeMillis();
            // Exactly one day passes this test; an active time of 0 fails it and is then expired
            // by the four-day check.
            if (currTime - activeTime < dayMillis) {
                // 小于1天先不处理,
                continue;
            }
            if (System.currentTimeMillis() - activeTime > fourDaysMillis) {
                // 打开时间4天以上标记为过期
                expiredBeans.add(item);
                continue;
            }
            activeBeans.add(item);
        }

        removeExpiredBeans();
        if (activeBeans == null || activeBeans.size() <= 0) {
            return null;
        }
        // 根据激活时间排序
        activeBeans = sortByActiveTime(activeBeans);
        return activeBeans.get(0);
    }

    /**
     * 获取应该打开的bean
     */
    private AdAppInfo pickOpenBean() {
		// Picks the record opened once or twice within the last 24 hours, taking the most recently
		// active one (last after the ascending sort), e.g. 2 h ago beats 10 h ago. Records over
		// four days old or opened more than twice are expired, as are records inside the window
		// that are no longer installed.
		if (!checkActivateSwitches()) {
			return null;
		}
        Set<AdAppInfo> set = AppPrefs.getInstance().getDownloadApkSet();
        if (set.size() <= 0) {
            return null;
        }
        if (activeBeans == null) {
            activeBeans = new ArrayList<AdAppInfo>();
        }
        activeBeans.clear();
        expiredBeans.clear();

        // 数据处理
        for (AdAppInfo item : set) {
            if (item == null) {
                expiredBeans.add(item);
                continue;
            }
            int openTimes = item.getOpenTimes();
            // 小于1次
            if (openTimes < 1) {
                continue;
            }
            // 打开次数大于2次。
            if (openTimes > 2) { // 已打开、已过期
                expiredBeans.add(item);
                continue;
            }
            String packageName = item.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }

            long activeTime = item.getActiveTime();
            // Age checks run before the install check, so an uninstalled record one to four days
            // old is neither picked nor expired here.
            if (System.currentTimeMillis() - activeTime > fourDaysMillis) {
                // 打开时间4天以上标记为过期
                expiredBeans.add(item);
                continue;
            } else if (System.currentTimeMillis() - activeTime > dayMillis) {
                // 打开时间超过1天则不处理
                continue;
            }

            // 已安装的添加到激活列表，未安装的标记为过期
            if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
                expiredBeans.add(item);
            } else {
                activeBeans.add(item);
            }
        }

        removeExpiredBeans();
        if (activeBeans == null || activeBeans.size() <= 0) {
            return null;
        }
        // 根据激活时间排序
        activeBeans = sortByActiveTime(activeBeans);
        return activeBeans.get(activeBeans.size() - 1);
    }

    /**
     * Prunes the persisted set without checking switches. It removes nulls, records opened at
     * least once whose package is gone, and records whose install time is more than four days from
     * now in either direction. The set is written back only if something expired.
     */
    private void collectExpiredBeans() {
        Set<AdAppInfo> set = AppPrefs.getInstance().getDownloadApkSet();
        expiredBeans.clear();
        // 数据处理
        for (AdAppInfo item : set) {
            if (item == null) {
                expiredBeans.add(item);
                continue;
            }
            int openTimes = item.getOpenTimes();
            if (openTimes > 0 && !TextUtils.isEmpty(item.getPackageName()) && !PackageUtil.isPackageInstalled(BaseApplication.getContext(), item.getPackageName())) {
                expiredBeans.add(item);// 删除的包
                continue;
            }
            // 4天以上的包
            long installTime = item.getInstallTime();
            if (installTime > 0) {
                if (Math.abs(System.currentTimeMillis() - installTime) > fourDaysMillis) {
                    // 安装时间4天以上的情况
                    expiredBeans.add(item);
                }
            }
        }
        //清理废包
        removeExpiredBeans();
    }

    /**
     * Accepts an install only before the valid time that postponeActivate sets. An equal record
     * already in the set is found by package name and replaced by the new one, which then gets its
     * install time stamped and is saved. The set is persisted and a popup queued 2 seconds later
     * with open type 1.
     */
    public void onAppInstalled(final String packageName) {
		if (!checkActivateSwitches()) {
			return;
		}
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        long validTime = AppPrefs.getInstance().getOpenInstallAppValidTime();
        if (System.currentTimeMillis() > validTime) {
            return;
        }
        Set<AdAppInfo> set = AppPrefs.getInstance().getDownloadApkSet();
        AdAppInfo installBean = new AdAppInfo("", "");
        installBean.setPackageName(packageName);
        // add returns false when an equal element is already present, as decided by AdAppInfo's
        // equals and hashCode.
        boolean addInstallBean = set.add(installBean);
        if (addInstallBean) {
            // 更新安装时间,存储信息时,安装已经完成
            installBean.setInstallTime(System.currentTimeMillis());
            AdAppInfo.store.save(installBean);
        } else {
            // 如果已经存在移除后添加
            for (AdAppInfo bean2 : set) {
                if (bean2 == null) {
                    continue;
                }
                if (packageName.equals(bean2.getPackageName())) {
                    // Breaking right after removal avoids continuing an iterator over a set that
                    // has just been modified.
                    set.remove(bean2);
                    break;
                }
            }
            addInstallBean = set.add(installBean);
            if (addInstallBean) {
                // 更新安装时间,存储信息时,安装已经完成
                installBean.setInstallTime(System.currentTimeMillis());
                AdAppInfo.store.save(installBean);
            }
        }

        if (addInstallBean) {
            AppPrefs.getInstance().setDownloadApkSet(set);
            resetActivateImmediately(packageName, 1, "系统应用安装");
        }
    }

    /**
     * 删除过期的bean
     *
     * @return 是否有过期的bean被删除
     */
    private boolean removeExpiredBeans() {
        // Returns true only when it wrote the set back, which lets recordAppOpen skip a second
        // write.
        if (expiredBeans != null && expiredBeans.size() > 0) {
            Set<AdAppInfo> set = AppPrefs.getInstance().getDownloadApkSet();
            for (AdAppInfo item : expiredBeans) {
                set.remove(item);
            }
            expiredBeans.clear();
            AppPrefs.getInstance().setDownloadApkSet(set);
            return true;
        }
        return false;
    }

    private volatile static AdAppActivator instance = null;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static AdAppActivator getInstance() {
        if (instance == null) {
            synchronized (AdAppActivator.class) {
                if (instance == null) {
                    instance = new AdAppActivator();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once: started is set only after the switch check passes, so a call made while switches
     * are off leaves a later call free to start. The pruning and first scheduling are posted to
     * the worker thread.
     */
    public void start() {
		if (!checkActivateSwitches()) {
			return;
		}
        if (started) {
            return;
        }
        started = true;
        // 设置激活间隔时间
        activeIntervalMs = AdInstallConfig.getClickInstallTime() * 60 * 1000;
        // 移除所有的定时任务
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 初始化过期beans集合
        if (expiredBeans == null) {
            expiredBeans = new ArrayList<AdAppInfo>();
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                collectExpiredBeans();
                // 进行下一次激活操作
                scheduleNextActivate();
            }
        });
    }

    /**
     * 延时激活
     */
    public void postponeActivate() {
		// Opens the install window by setting the valid time to now plus activeIntervalMs, e.g.
		// now + 300,000 ms for a 5-minute config; onAppInstalled ignores installs after it.
		if (!checkActivateSwitches()) {
			return;
		}
        if (disabledByDevice) {
            return;
        }
        AppPrefs.getInstance().setOpenInstallAppValidTime(System.currentTimeMillis() + activeIntervalMs);
    }

    /**
     * 立即激活
     */
    public void resetActivateImmediately(String packageName, int openType, String from) {
		// Removing before posting collapses repeated calls into a single run 2 seconds after the
		// last one; from is only logged.
		if (!checkActivateSwitches()) {
			return;
		}
        if (disabledByDevice) {
            return;
        }
        Logger.info("ad_app", "resetActivateImmediately  from=" + from);
        activeIntervalMs = AdInstallConfig.getClickInstallTime() * 60 * 1000;
        this.pendingOpenType = openType;
        this.resetPending = true;
        handler.removeCallbacks(activateRunnable);
        handler.postDelayed(activateRunnable, 2 * 1000);
    }

    /**
     * 取消激活
     */
    public void cancelActivate() {
        // Removes only activateRunnable; the runnables posted by start and onAppOpened stay
        // queued, unlike removeAllActivates, which clears every callback and message.
        handler.removeCallbacks(activateRunnable);
    }

    /**
     * 取消全部激活
     */
    public void removeAllActivates() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 是否正在打开弹窗
     */
    private boolean isAppInForeground() {
        // True when either own-process foreground flag in AppPrefs is set or OpenDialogActivity is
        // already the top activity, so no second dialog is stacked on it.
        if (AppPrefs.getInstance().isCleanmasterWorkprocessIsForeground()
                || AppPrefs.getInstance().isCleanmasterIsForeground()) {
            Logger.info("ad_app", "在前台");
            return true;
        }

        if (PackageUtil.isTopActivity(BaseApplication.getContext(),
                OpenDialogActivity.class.getName())) {
            Logger.info("ad_app", "在前台");
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null or uninstalled record. A missing title or icon URL falls back to
     * the record's defaults, and the open count goes to the dialog and, once per reset, to the
     * report as the action index.
     */
    private boolean openDialogActivity(AdAppInfo bean) {
        if (bean == null) {
            return false;
        }
        String packageName = bean.getPackageName();
        if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
            return false;
        }
        int openTimes = bean.getOpenTimes();
        // 重置开启弹窗时的消息
        String source = bean.getSource();
        if (resetPending) {
            new ActivatePopupReport().setActionByIndex(openTimes).setAdPlatformByName(source).report();
            resetPending = false;
        }

        String title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = bean.getDefaultTitle();
        }
        String iconUrl = bean.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = bean.getDefaultIconUrl();
        }
        Logger.info("ad_app", "openDialogActivity " + bean.toString());
        OpenDialogActivity.startDialog(title, packageName, iconUrl, false, source, openTimes);
        return true;
    }

    /**
     * Builds "pkg_times" and compares it with lastOpenRecord minus its final underscore segment;
     * lastIndexOf works because a package name may hold underscores but the timestamp cannot.
     * Example: record "a.b_1_50000" and call ("a.b", 1) at elapsedRealtime 55000 give 5000 < 8000,
     * so true.
     */
    public boolean isRecentlyOpened(String packageName, int openTimes) {
        // 类似:com.google.android.gm_1
        String record = packageName + '_' + openTimes;
        if (TextUtils.isEmpty(lastOpenRecord)) {
            return false;
        }
        int firstUnderline = lastOpenRecord.lastIndexOf("_");
        String lastRecord = lastOpenRecord.substring(0, firstUnderline);
        if (!lastRecord.equals(record)) {
            return false;
        }
        try {
            // 两次打开时间低于8秒
            long lastMills = Long.valueOf(lastOpenRecord.substring(firstUnderline + 1));
            if (SystemClock.elapsedRealtime() - lastMills < 8 * 1000) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onAppOpened(final String packageName, final int openTimes) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                recordAppOpen(packageName, openTimes);
            }
        });
    }

    /**
     * Drops repeats within 8 seconds and cancels a pending popup, then increments the matching
     * record's stored open count (not the passed one) and stamps its active time. A first open
     * (count 1) sets a reminder alarm one day later, and a second (count 2) expires the record. If
     * the record was active under 8 seconds ago nothing is saved or rescheduled.
     */
    private void recordAppOpen(String packageName, int openTimes) {

        // 两次打开8秒以内的废弃掉。
        if (isRecentlyOpened(packageName, openTimes)) {
            return;
        }
        // com.google.android.gm_1_xxxdelay
        lastOpenRecord = packageName + '_' + openTimes + '_' + SystemClock.elapsedRealtime();
        cancelActivate();
        Logger.info("ad_app", "afterAppOpen  afterAppOpen packageName=" + packageName + "  openTimes=" + openTimes);
        expiredBeans.clear();
        Set<AdAppInfo> downloadApkSet = AppPrefs.getInstance().getDownloadApkSet();

        for (AdAppInfo appInfo : downloadApkSet) {
            if (TextUtils.isEmpty(packageName) || !packageName.equals(appInfo.getPackageName()) ) {
                continue;
            }
            openTimes = appInfo.getOpenTimes();
            long activeTimeInMillis = appInfo.getActiveTime();
            if (Math.abs(System.currentTimeMillis() - activeTimeInMillis) < 8 * 1000) {
                Logger.info("ad_app", "afterAppOpen  两次打开时间太短，有误 openTimes" + openTimes + "  activeTimeMills: " + activeTimeInMillis);
                return;
            }
            openTimes++;
            appInfo.setOpenTimes(openTimes);
            appInfo.setActiveTime(System.currentTimeMillis());
            if (openTimes < 2) {
                // 设置定时激活
                scheduleAlarm(dayMillis, appInfo.getPackageName(), appInfo.getRequestCode());
            } else {
                expiredBeans.add(appInfo);
            }
            break;
        }

        // When an entry expired, removeExpiredBeans has already written the set; otherwise the
        // changed count and active time are written here.
        if (!removeExpiredBeans()) {
            AppPrefs.getInstance().setDownloadApkSet(downloadApkSet);
        }
        collectExpiredBeans();
        scheduleNextActivate();
    }

    /**
     * Tries the pick methods in priority order and sets one alarm: 20 s for a never-opened
     * install, 2 min for a record opened one to four days ago, else the rest of 24 h since the
     * last open. Example: opened 6 h ago gives 86,400,000 − 21,600,000 = 64,800,000 ms (18 h). A
     * future active time or exactly 24 h sets no alarm, but the record is still returned.
     */
    private AdAppInfo scheduleNextActivate() {
        // 已安装未打开的
        AdAppInfo bean = pickRecentBean();
        if (bean != null) {
            scheduleAlarm(twentySecondsMillis, bean.getPackageName(), bean.getRequestCode());
            return bean;
        }
        // 打开过且超过1天的
        AdAppInfo bean2 = pickInstallBean();
        if (bean2 != null) {
            scheduleAlarm(twoMinutesMillis, bean2.getPackageName(), bean2.getRequestCode());
            return bean2;
        }
        // 1天内打开过的
        AdAppInfo bean3 = pickOpenBean();
        if (bean3 != null) {
            long passedMills = System.currentTimeMillis() - bean3.getActiveTime();
            long delayMills = dayMillis - passedMills;
            if (passedMills >= 0 && delayMills > 0) {
                scheduleAlarm(delayMills, bean3.getPackageName(), bean3.getRequestCode());
            }
            return bean3;
        }
        return null;
    }

    /**
     * 根据激活时间排序
     */
    private ArrayList<AdAppInfo> sortByActiveTime(ArrayList<AdAppInfo> adAppInfos) {
        // Sorts the given list in place, ascending by active time, and returns the same list. The
        // comparator works in whole seconds, so times 1,500 ms apart give 1 and times under a
        // second apart compare equal, keeping their prior order because Collections.sort is
        // stable.
        if (adAppInfos.size() == 0) {
            return adAppInfos;
        }
        Collections.sort(adAppInfos, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                AdAppInfo view1 = (AdAppInfo) lhs;
                AdAppInfo view2 = (AdAppInfo) rhs;
                return compareActiveTime(view1, view2);
            }

            public int compareActiveTime(AdAppInfo view1, AdAppInfo view2) {
                long time1, time2;
                try {
                    time1 = view1.getActiveTime();
                    time2 = view2.getActiveTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return (int) ((time1 - time2) / 1000);
            }
        });
        return adAppInfos;
    }

    /**
     * 根据安装时间排序
     */
    private ArrayList<AdAppInfo> sortByInstallTime(ArrayList<AdAppInfo> adAppInfos) {
        // Same ascending in-place sort as sortByActiveTime, keyed on install time with the same
        // whole-second comparison.
        if (adAppInfos.size() == 0) {
            return adAppInfos;
        }
        Collections.sort(adAppInfos, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                AdAppInfo view1 = (AdAppInfo) lhs;
                AdAppInfo view2 = (AdAppInfo) rhs;
                return compareInstallTime(view1, view2);
            }

            public int compareInstallTime(AdAppInfo view1, AdAppInfo view2) {
                long time1, time2;
                try {
                    time1 = view1.getInstallTime();
                    time2 = view2.getInstallTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                return (int) ((time1 - time2) / 1000);
            }
        });
        return adAppInfos;
    }

    /**
     * Sets a wall-clock wake-up alarm delayBy ms from now that starts AdApkOpenService with the
     * package name, the delay and task code 201. Under FLAG_UPDATE_CURRENT, a PendingIntent with
     * the same requestCode and an equal intent replaces the earlier one, so rescheduling a package
     * moves its alarm. API 23+ uses setExactAndAllowWhileIdle, 21–22 setAlarmClock, 19–20
     * setExact, and older systems get no alarm.
     */
    private void scheduleAlarm(long delayBy, String packageName, int requestCode) {
        Context mContext = BaseApplication.getContext();
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        Intent intent = new Intent(mContext, AdApkOpenService.class);
        intent.putExtra("time", delayBy);
        intent.putExtra("ad_apkopen_service_task_packagename", packageName);
        intent.putExtra("AD_APKOPEN_SERVICE_TASK", 201);

        pendingIntent = PendingIntent.getService(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayBy, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + delayBy, pendingIntent), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayBy, pendingIntent);
        }
    }
}
