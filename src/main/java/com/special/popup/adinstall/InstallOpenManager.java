/*
 * Tracks ad-downloaded APKs in a persisted set from AdApkPreferences and drives two repeating
 * tasks on one private HandlerThread: installRunnable shows an install guide for a downloaded APK
 * that is not yet installed, and activateRunnable shows an open guide for installed apps.
 * resetInstallImmediately parses the APK, stores a copy in the set and starts the install loop;
 * openApp records the active package and starts the open loop. notifyAppOpen, on the worker
 * thread, counts the open, prunes the set and arms an exact alarm for the newest never-opened app.
 * Entries are dropped once older than validTimeoutMs, or once opened and then uninstalled.
 * Subclasses supply the isPopupEnabled and isInstallEnabled gates.
 */
package com.special.popup.adinstall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cmcm.ad.constant.AdInstallConstants;
import com.cmcm.ad.report.PopupReport;
import com.special.base.application.BaseApplication;
import com.special.base.process.AppProcessInfo;
import com.special.popup.AdApkPreferences;
import com.special.popup.feature.AdApkOpenService;
import com.special.utils.BitmapUtil;
import com.special.utils.FileUtil;
import com.special.utils.Logger;
import com.special.utils.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

/**
 * Guides installing and opening downloaded apps in background
 */
public abstract class InstallOpenManager {
  /**
   * Set only in startTask and never set back to false here, so startTask does its work at most
   * once per instance.
   */
  private boolean isScheduled = false;

  /**
   * APK currently awaiting installation; reused across downloads through reset(), read by
   * installRunnable and showInstallGuideDialog, and set to null by afterAppInstallDialogShow.
   */
  private AdInstallOrOpenBean installBean;
  // 管理待打开的app
  private ArrayList<AdInstallOrOpenBean> neverOpenedList;
  /**
   * Shared staging list: collectInvalidApps, removeApp and afterAppOpen fill it, and
   * removeCollectedApps drains and clears it, so a fill and its drain must not interleave with
   * another fill.
   */
  private ArrayList<AdInstallOrOpenBean> toRemoveList = new ArrayList<>();
  // 是否是立刻开始
  private boolean isImmediate = false;
  /**
   * Format is "<package>_<openTimes>_<elapsedRealtime>", written by afterAppOpen and parsed by
   * isDuplicateOpen, e.g. "com.example.app_1_123456".
   */
  public String lastOpenRecord;
  private final int stateIdle = 1;
  private final int stateInstalling = 2;
  private final int stateOpening = 3;
  // 要打开的包名
  private volatile String activePackageName;
  /**
   * Started in the constructor; every runnable posted through handler runs on its looper, one at a
   * time.
   */
  private HandlerThread workerThread = new HandlerThread("InstallOpenInstance-thread");
  private final Handler handler;

  /**
   * Fallback bean built from installed-package info when activePackageName has no usable stored
   * entry; kept between ticks so repeated ticks for the same package skip PackageManager.
   */
  private AdInstallOrOpenBean noPathBean = new AdInstallOrOpenBean("", "");
  /**
   * True after resetDownloadedValidTime opens a window; openApp reports the timeout once after the
   * window passes and then clears it.
   */
  private boolean validTimeReset = false;

  public static long activateIntervalMs = 3000L; // 3 seconds
  public static long installIntervalMs = 3000L; // 3 seconds
  public static long oneDayMs = 24 * 60 * 60 * 1000L; // 1 day
  /**
   * Maximum age of a stored entry, measured from its timestamp: 10 × 60 × 1000 = 600000 ms.
   */
  public static long validTimeoutMs = 10 * 60 * 1000; // 10 minutes valid
  public static long twoMinutesMs = 2 * 60 * 1000; // 2 mins
  /**
   * Delay before the next-open alarm fires: 10000 ms, i.e. 10 seconds.
   */
  public static long alarmDelayMs = 10000;
  /**
   * Length of the fallback window that resetDownloadedValidTime writes: now + 300000 ms.
   */
  private static long resetValidTimeMs = 5 * 60 * 1000; // 5分钟

  /**
   * Repeating open-guide task. It first tries the stored entry for activePackageName, then the
   * newest installed never-opened entry, and finally noPathBean built from the installed package
   * while the stored valid-time deadline has not passed. After a dialog is shown it reposts itself
   * every activateIntervalMs as long as the set is non-empty or noPathBean holds a package; a
   * failed show reports once and does not repost.
   */
  private final Runnable activateRunnable = new Runnable() {
    @Override
    public void run() {
      Logger.debug("mtest", " ---- activateRunnable --- " +
          "进程: "+ AppProcessInfo.getProcessName()
          + " 进程id: " + android.os.Process.myPid()
          + " 线程id :" + android.os.Process.myTid());
      // 检查cloud配置
      if (!isPopupEnabled()) {
        // Returning without reposting ends the loop until openApp posts it again.
        return;
      }

      // 尝试获取待打开的app
      AdInstallOrOpenBean activatedApkBean = findInstalledApk(activePackageName);

      if (activatedApkBean == null) {
        activatedApkBean = findNeverOpenApk();
      }

      if (activatedApkBean == null) {
        Logger.warn("mtest", "activateRunnable 未找到当前bean");
        // 做300秒超时处理
        long now = System.currentTimeMillis();
        long validTime = AdApkPreferences.getInstance().getInstalledAppValidTime();
        // The stored valid time is an absolute wall-clock deadline set by
        // resetDownloadedValidTime; once it has passed, no fallback is built.
        if (now > validTime) {
          Logger.warn("mtest", "activateRunnable 此应用未在超时(默认5分钟)有效期内");
          return;
        }

        // The cached bean is reused when it already describes activePackageName; otherwise it is
        // passed to getAppInfo to be overwritten, and getAppInfo returns null on failure, which
        // the check below handles.
        if (noPathBean != null && noPathBean.hasPackageName()
            && !TextUtils.isEmpty(activePackageName) && activePackageName.equals(noPathBean.getPackageName())) {
          // do nothing
        } else {
          noPathBean = getAppInfo(noPathBean, activePackageName);
        }

        if (noPathBean == null || !noPathBean.hasPackageName()) {
          Logger.warn("mtest", "activateRunnable mNoPathValidTimeBean is null");
          return;
        }
        // Source type 1 marks the fallback bean; stored entries get 2 in addAppToList.
        noPathBean.setSourceType(1);
      }

      boolean openResult = false;

      // A null activatedApkBean reaching here means the fallback passed the checks above.
      if (activatedApkBean != null) {
        // 直接打开待打开的app
        openResult = showOpenDialog(activatedApkBean);
      } else if (noPathBean != null && noPathBean.hasPackageName()) {
        openResult = showOpenDialog(noPathBean);
      }

      // False here means the chosen package is not installed.
      if (!openResult) {
        // 上报打开引导失败
        new PopupReport().setAction((byte) 6).setSource((byte) 4)
            .setError((byte) 8).report();
        Logger.error("mtest", "activateRunnable 打开app弹窗引导失败，可能是app已卸载");
      } else {
        // 检查是否有待打开的app
        if (AdApkPreferences.getInstance().getAdApkSet().size() <= 0
            && (noPathBean == null || !noPathBean.hasPackageName())) {
          removeAllCallback();
        } else {
          // 检查包名是否存在，删除不存在的包名和删除超过10分钟的包名
          collectInvalidApps();
          handler.postDelayed(this, activateIntervalMs);
        }
      }
    }
  };

  /**
   * Repeating install-guide task: each tick shows the guide for installBean and reposts itself
   * every installIntervalMs. It stops once the package is installed, because
   * showInstallGuideDialog then returns false, or when installBean is null or a gate is closed.
   */
  private final Runnable installRunnable = new Runnable() {
    @Override
    public void run() {
      Logger.debug("mtest", " ---- installRunnable --- " +
          "进程: "+ AppProcessInfo.getProcessName()
          + " 进程id: " + android.os.Process.myPid()
          + " 线程id :" + android.os.Process.myTid());
      if (!isPopupEnabled()) {
        return;
      }

      if (!isInstallEnabled()) {
        return;
      }

      if (installBean == null) {
        Logger.warn("mtest", "installRunnable is null");
        return;
      }

      boolean result = showInstallGuideDialog(installBean);
      if (!result) {
        return;
      }

      handler.postDelayed(this, installIntervalMs);
    }
  };

  /**
   * Gate checked by startTask, addAppToList, findNeverOpenApk, resetDownloadedValidTime and both
   * runnables before they do any work.
   */
  public abstract boolean isPopupEnabled();

  /**
   * Gate checked by resetInstallImmediately and installRunnable.
   */
  public abstract boolean isInstallEnabled();

  /**
   * The thread is started before the Handler is built because HandlerThread.getLooper returns a
   * looper only for a started thread. The stored set is then pruned synchronously on the
   * constructing thread.
   */
  public InstallOpenManager() {
    Logger.debug("mtest", " InstallOrOpenInstance  初始化 "
        + " process: "+ AppProcessInfo.getProcessName()
        + " " );
    workerThread.start();
    this.handler = new Handler(workerThread.getLooper());
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    collectInvalidApps();
  }

  /**
   * Debug dump of the stored package names.
   */
  private void logApkList() {
    Set<AdInstallOrOpenBean> list = AdApkPreferences.getInstance().getAdApkSet();
    if (list.size() <= 0) {
      Logger.debug("mtest", "logApkList fail list is empty");
    }
    for (AdInstallOrOpenBean bean : list) {
      if (bean == null) {
        continue;
      }
      Logger.debug("mtest", "logApkList  packageName=" + bean.getPackageName());
    }
  }
  /**
   *  检查要打开的包之前是否在下载列表里且已经安装了
   *
   * @param packageName 包名
   */
  private synchronized AdInstallOrOpenBean findInstalledApk(String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      Logger.debug("mtest", "findApk fail packageName is empty");
      return null;
    }

    Set<AdInstallOrOpenBean> list = AdApkPreferences.getInstance().getAdApkSet();
    if (list.size() <= 0) {
      Logger.debug("mtest", "findApk fail list is empty");
      return null;
    }
    Logger.debug("mtest", "findApkInstalled packageName =" + packageName);

    logApkList();
    for (AdInstallOrOpenBean bean : list) {
      if (bean == null) {
        continue;
      }
      String packageNameTemp = bean.getPackageName();
      if (TextUtils.isEmpty(packageNameTemp)) {
        continue;
      }

      if (packageNameTemp.equals(packageName)) {
        if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageNameTemp)) {
          // 上报打开引导失败
          new PopupReport().setAction((byte) 6).setSource((byte) 4)
              .setError((byte) 8).report();
          continue;
        }
      } else {
        // 不是要打开的包
        continue;
      }

      // 先检查是否超时
      long lastTimeMs = bean.getTimestamp();

      // Math.abs also treats a timestamp in the future by its distance from now, and a timestamp
      // of 0 never expires.
      if (lastTimeMs > 0 && Math.abs(System.currentTimeMillis() - lastTimeMs) > validTimeoutMs) {
        // 上报超时
        new PopupReport().setAction((byte) 6).setSource((byte) 4)
            .setError((byte) 7).report();
        Logger.debug("mtest", "findApkInstalled fail 超时 time="
            + (Math.abs(System.currentTimeMillis() - lastTimeMs) / 1000) + "秒");
        continue;
      }

      // 找到需要打开的app且app已安装
      return bean;
    }

    // 没找到需要打开的app
    return null;
  }

  /**
   * Collects stored entries that were never opened, are installed and have not expired, then sorts
   * them oldest first and returns the last one, the most recently added. Returns null if the popup
   * gate is closed or nothing qualifies.
   */
  private synchronized AdInstallOrOpenBean findNeverOpenApk() {
    Logger.debug("mtest", "findNeverOpenApk");
    if (!isPopupEnabled()) {
      return null;
    }

    Set<AdInstallOrOpenBean> list = AdApkPreferences.getInstance().getAdApkSet();
    if (list.size() <= 0) {
      return null;
    }

    if (neverOpenedList == null) {
      neverOpenedList = new ArrayList<>();
    }
    neverOpenedList.clear();
    for (AdInstallOrOpenBean bean : list) {
      if (bean == null) {
        continue;
      }

      String packageName = bean.getPackageName();
      if (TextUtils.isEmpty(packageName)) {
        continue;
      }

      if (bean.getOpenTimes() > 0) {
        continue;
      }

      // 如果不需要打开，就不用判断是否安装
      if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
        continue;
      }

      // 先检查是否超时
      long createTimeMs = bean.getTimestamp();
      if (createTimeMs > 0 && Math
          .abs(System.currentTimeMillis() - createTimeMs) > validTimeoutMs) {
        continue;
      }

      neverOpenedList.add(bean);
    }

    // 没有从未打开的应用
    if (neverOpenedList == null || neverOpenedList.size() <= 0) {
      return null;
    }

    // 如果有从未打开的应用，就从下载时间中取出一个最近下载的
    neverOpenedList = sortByTime(neverOpenedList);
    // The comparison works in whole seconds, so entries added within the same second tie, and
    // Collections.sort, being stable, keeps their set iteration order.
    return neverOpenedList.get(neverOpenedList.size() - 1);
  }

  /**
   * 检查不可用的包名
   */
  private synchronized void collectInvalidApps() {
    Set<AdInstallOrOpenBean> beanList = AdApkPreferences.getInstance().getAdApkSet();
    // Clearing first ensures only what this scan finds gets removed.
    toRemoveList.clear();
    for (AdInstallOrOpenBean bean : beanList) {
      if (bean == null) {
        toRemoveList.add(bean);
        continue;
      }

      long lastTimeMs = bean.getTimestamp();
      // 打开过但已卸载，或已超过 validTimeoutMs 则要删除
      if (bean.getOpenTimes() > 0 && !TextUtils.isEmpty(bean.getPackageName())
          && !PackageUtil.isPackageInstalled(BaseApplication.getContext(), bean.getPackageName())) {
        toRemoveList.add(bean);
      } else if (lastTimeMs > 0 && Math.abs(System.currentTimeMillis() - lastTimeMs) > validTimeoutMs) {
        toRemoveList.add(bean);
      }
    }

    // 删除无效的
    removeInvalidApps();
  }

  /**
   * 激活app
   *
   * @param packageName 包名
   */
  public void openApp(String packageName) {
    Logger.error("mtest", "openApp packageName=" + packageName);

    AdInstallOrOpenBean item = findInstalledApk(packageName);
    long now = System.currentTimeMillis();
    long validTime = AdApkPreferences.getInstance().getInstalledAppValidTime();
    if (now > validTime && item == null) {
      Logger.warn("mtest", "activateRunnable 此应用未在超时(默认5分钟)有效期内");
      if (validTimeReset) {
        // 上报超时
        new PopupReport().setAction((byte) 6).setSource((byte) 4)
            .setError((byte) 7).report();
        validTimeReset = false;
      }
      return;
    }

    // 上报打开
    if (item != null && item.getGuideCount() >= 1) {
      new PopupReport().setAction((byte) 1).setSource((byte) 4).report();
    } else {
      new PopupReport().setAction((byte) 1).setSource((byte) 6).report();
    }

    // Written before the runnable is posted so the task sees this package.
    activePackageName = packageName;
    // 激活任务
    resetActivateImmediately(packageName);
  }

  /**
   * 添加一条要打开的apk
   *
   * @param inBean the new bean
   */
  private void addAppToList(AdInstallOrOpenBean inBean) {
    // 加入到等待打开的list中
    Logger.error("mtest", "addAppToList inbean=" + inBean);
    if (inBean == null) {
      Logger.error("mtest", "addAppToList fail bean is null");
      return;
    }

    if (!isPopupEnabled()) {
      Logger.error("mtest", "addAppToList fail cloud close");
      return;
    }

    // 加入list之前要检查一遍是否已经安装
    collectInvalidApps();

    AdInstallOrOpenBean addBean = new AdInstallOrOpenBean(inBean.getAppName(), inBean.getDefaultAppLogo());
    addBean.setPackageName(inBean.getPackageName());
    addBean.setAppName(inBean.getAppName());
    addBean.setAppLogo(inBean.getAppLogo());
    addBean.setSource(inBean.getSource());
    addBean.setApkUrl(inBean.getApkUrl());
    addBean.setSourceType(2);

    // 先删除
    removeApp(inBean.getPackageName(), false);

    Set<AdInstallOrOpenBean> list = AdApkPreferences.getInstance().getAdApkSet();
    // The add can fail when the set already holds an equal bean; the branch below then removes the
    // stored beans with the same package and retries.
    boolean addResult = list.add(addBean);
    if (addResult) {
      // 将app的第一次下载时间记录下来
      addBean.setTimestamp(System.currentTimeMillis());
      AdInstallOrOpenBean.assignNextId(addBean);
    } else {
      // 如果没有添加成功，则先删除，在添加
      String addPackageName = addBean.getPackageName();
      for (AdInstallOrOpenBean bean : list) {
        if (bean == null) {
          continue;
        }
        if (addPackageName.equals(bean.getPackageName())) {
          list.remove(bean);
        }
      }
      addResult = list.add(addBean);
      if (addResult) {
        addBean.setTimestamp(System.currentTimeMillis());
        AdInstallOrOpenBean.assignNextId(addBean);
      }
    }
    if (addResult) {
      Logger.error("mtest", "addAppToList suc packageName =" + addBean.getPackageName());
      // The set is written back only after a successful add.
      AdApkPreferences.getInstance().setAdApkSet(list);
      logApkList();
    }
  }

  /**
   * Stages the first stored entry with a matching package and removes it through
   * removeCollectedApps. Returns true only if such an entry was found; an empty name returns false
   * with nothing removed.
   */
  private synchronized boolean removeApp(String packageName, boolean needDelAdIcon) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }

    if (toRemoveList == null) {
      toRemoveList = new ArrayList<>();
    }
    toRemoveList.clear();

    Set<AdInstallOrOpenBean> beans = AdApkPreferences.getInstance().getAdApkSet();
    for (AdInstallOrOpenBean bean : beans) {
      if (!TextUtils.isEmpty(packageName)
          && packageName.equals(bean.getPackageName())) {
        toRemoveList.add(bean);
        break;
      }
    }

    // 删除指定应用
    return removeCollectedApps(needDelAdIcon);
  }

  /**
   * Removes every staged bean from the stored set, deleting each one's icon file when asked, then
   * clears the staging list and writes the set back. Returns false, without writing, when nothing
   * was staged.
   */
  private synchronized boolean removeCollectedApps(boolean needDelAdIcon) {
    // 删除待删除列表中的应用，可选删除其图标
    if (toRemoveList != null && toRemoveList.size() > 0) {
      Set<AdInstallOrOpenBean> beans = AdApkPreferences.getInstance().getAdApkSet();
      for (AdInstallOrOpenBean bean : toRemoveList) {
        if (needDelAdIcon && bean != null) {
          String iconPath = bean.getAppLogo();
          if (!TextUtils.isEmpty(iconPath)) {
            FileUtil.delete(iconPath);
          }
        }
        beans.remove(bean);
        Logger.debug("mtest", "清除 bean: " + bean);
      }
      toRemoveList.clear();
      AdApkPreferences.getInstance().setAdApkSet(beans);
      return true;
    }
    return false;
  }

  /**
   * Removal that also deletes icon files, used for pruned and opened entries.
   */
  private synchronized boolean removeInvalidApps() {
    return removeCollectedApps(true);
  }

  /**
   * One-time start: it clears anything queued on the handler, then on the worker thread prunes the
   * set and arms an alarm for the newest never-opened app. Later calls return at once because
   * isScheduled stays true.
   */
  public void startTask() {
    if (!isPopupEnabled()) {
      return;
    }
    // 只调度一次定时调度任务
    if (isScheduled) {
      return;
    }
    isScheduled = true;
    // 如果之前有没开始任务，则取消掉
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    if (toRemoveList == null) {
      toRemoveList = new ArrayList<>();
    }

    // 去除无效的
    handler.post(new Runnable() {
      @Override
      public void run() {
        collectInvalidApps();
        scheduleNextOpen();
      }
    });
  }

  /**
   * Opens a window during which activateRunnable and openApp accept a package that is not in the
   * set. Example: now = 1,000,000 gives a deadline of 1,300,000. Setting validTimeReset lets
   * openApp report the first timeout after the window ends.
   */
  private void resetDownloadedValidTime() {
    if (!isPopupEnabled()) {
      return;
    }

    Logger.debug("mtest", "resetDownloadedValidTime  ");
    long now = System.currentTimeMillis();
    long resetValidTimeStamp = now + resetValidTimeMs;

    // 记录到配置文件
    AdApkPreferences.getInstance().setInstalledAppValidTime(resetValidTimeStamp);
    validTimeReset = true;
  }

  /**
   * Replaces any pending activate tick with one 2000 ms out, so repeated openApp calls restart the
   * loop instead of stacking copies of it.
   */
  private void resetActivateImmediately(String packageName) {
    Logger.debug("mtest", "resetActivateImmediately  packageName=" + packageName);
    isImmediate = true;
    handler.removeCallbacks(activateRunnable);
    handler.postDelayed(activateRunnable, 2000);
  }

  /**
   * Entry point for a finished download, reading the APK path and ad platform from the bundle. An
   * empty path only opens the fallback window; a missing file, an APK that cannot be parsed or an
   * already-installed package is reported and ends the call. Otherwise installBean is filled, a
   * copy is stored and installRunnable restarts after 1000 ms.
   */
  public void resetInstallImmediately(Bundle bundle) {
    if (bundle == null) {
      Logger.error("mtest", "resetInstallImmediately  bundle is null");
      return;
    }

    // 检查cloud配置
    if (!isInstallEnabled()) {
      return;
    }

    String apkPath = bundle.getString(AdInstallConstants.KEY_APK_PATH);
    String adPlatform = bundle.getString(AdInstallConstants.KEY_AD_PLATFORM);
    Logger.debug("mtest", "resetInstallImmediately"
        + "  apkPath=" + apkPath + " adPlatform=" + adPlatform);

    if (TextUtils.isEmpty(apkPath)) {
      // 上报apkpath为空
      new PopupReport().setAction((byte) 1).setSource((byte) 14).report();
      Logger.error("mtest", "resetInstallImmediately  apkPath is empty");

      // 重置下载有效期
      resetDownloadedValidTime();
      return;
    }


    // 调起安装请求 上报
    new PopupReport().setAction((byte) 1).setSource((byte) 3).report();

    File apkFile = new File(apkPath);
    if (!apkFile.exists()) {
      // 上报文件不存在
      new PopupReport().setAction((byte) 6).setSource((byte) 3)
          .setError((byte) 9).report();
      Logger.error("mtest", "resetInstallImmediately  apkPath is empty or file not exist"
          + "  apkPath=" + apkPath);
      return;
    }

    if (installBean == null) {
      installBean = new AdInstallOrOpenBean("", "");
    }
    // analysisApkPackage only fills a bean whose package name is empty, so the reused bean is
    // reset before parsing.
    installBean.reset();


    boolean allowParseApkPackage = analysisApkPackage(installBean, apkPath);
    if (!allowParseApkPackage) {
      // 上报解析失败
      new PopupReport().setAction((byte) 6).setSource((byte) 3)
          .setError((byte) 12).report();
      Logger.error("mtest", "resetInstallImmediately  解析apk失败");
      installBean.reset();
      return;
    }


    // An already-installed package needs no install guide.
    if (PackageUtil.isPackageInstalled(BaseApplication.getContext(), installBean.getPackageName())) {
      // 上报已安装
      new PopupReport().setAction((byte) 6).setSource((byte) 3)
          .setError((byte) 13).report();
      Logger.error("mtest", "resetInstallImmediately  应用已经安装 appName="
          + installBean.getAppName());
      installBean.reset();
      return;
    }

    // 记录广告平台
    installBean.setSource(adPlatform);

    // 记录apk路径
    installBean.setApkUrl(apkPath);
    // 添加到等待打开的list中
    addAppToList(installBean);

    // 开始检查安装
    isImmediate = true;
    // Cancelling first leaves a single install loop running.
    removeInstallCallback();
    handler.postDelayed(installRunnable, 1000);
  }

  /**
   * Cancels only the pending install tick; the activate loop continues.
   */
  public void removeInstallCallback() {
    Logger.debug("mtest", "removeInstallCallback--");
    handler.removeCallbacks(installRunnable);
  }

  /**
   * Drops everything queued on the worker handler, both loops and any posted one-shot tasks.
   */
  public void removeAllCallback() {
    Logger.debug("mtest", "removeAllCallback--");
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Returns false once the package is installed, which ends installRunnable. Name, logo, source
   * and path come from installBean while style and guide count come from the argument; the only
   * caller passes installBean. Mode 1 selects the install dialog, and showOpenDialog passes 2.
   */
  private boolean showInstallGuideDialog(AdInstallOrOpenBean bean) {
    if (bean == null) {
      return false;
    }

    String packageName = bean.getPackageName();
    // 判断bean是否安装好，没安装好才弹窗要求安装
    if (PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
      Logger.error("mtest", "showInstallGuideDialogActivity 应该已安装 packageName" + "=" + packageName);
      return false;
    }

    int openTimes = 0;
    String appSource = installBean.getSource();
    String apkUrl = installBean.getApkUrl();
    if (isImmediate) {
      isImmediate = false;
    }
    String appName = installBean.getAppName();
    String appLogo = installBean.getAppLogo();
    File file = new File(appLogo);
    Logger.debug("mtest", "showInstallGuideDialogActivity packageName=" + packageName
        + " appName=" + appName + " appLogo=" + appLogo
        + " appSource=" + appSource + "  appLogo exist=" + file.exists());
    AppInstallOrOpenDialogActivity.show(appName, packageName,
        appLogo, false, appSource, openTimes,
        apkUrl, 1, bean.getStyle(), bean.getGuideCount());
    return true;
  }

  /**
   * Requires the package to be installed, fills a missing name or logo with the bean's defaults,
   * and shows the dialog in mode 2 with an empty URL.
   */
  private boolean showOpenDialog(AdInstallOrOpenBean bean) {
    if (bean == null) {
      return false;
    }

    String packageName = bean.getPackageName();
    // 判断bean是否安装好，只有安装好，才弹窗要求打开
    if (!PackageUtil.isPackageInstalled(BaseApplication.getContext(), packageName)) {
      return false;
    }

    int openTimes = bean.getOpenTimes();
    String adSource = bean.getSource();
    if (isImmediate) {
      isImmediate = false;
    }
    String appName = bean.getAppName();
    if (TextUtils.isEmpty(appName)) {
      appName = bean.getDefaultAppName();
    }
    String appLogo = bean.getAppLogo();
    if (TextUtils.isEmpty(appLogo)) {
      appLogo = bean.getDefaultAppLogo();
    }
    Logger.debug("mtest", "openDialogActivity " + bean.toString());

    String url = "";
    AppInstallOrOpenDialogActivity.show(appName, packageName, appLogo, false,
        adSource, openTimes, url,
        2, bean.getStyle(), bean.getGuideCount());
    return true;
  }

  /**
   * A call counts as a duplicate when lastOpenRecord has the same package and open count and was
   * written under 8 s ago by elapsedRealtime. Splitting at the last underscore keeps package names
   * with underscores intact. Example: record "a.b_c_2_50000" and a call ("a.b_c", 2) at 55000 give
   * a matching prefix and 5000 < 8000, so the result is true.
   */
  public boolean isDuplicateOpen(String packageName, int openTimes) {
    boolean should = false;
    String packageWithTimes = packageName + "_" + openTimes;
    // 8秒内相同包名和次数视为重复打开
    if (TextUtils.isEmpty(lastOpenRecord)) {
      return false;
    }

    int pos = lastOpenRecord.lastIndexOf("_");
    String packageWithTimesOld = lastOpenRecord.substring(0, pos);

    if (packageWithTimesOld.equals(packageWithTimes)) {
      try {
        long oldTime = Long.valueOf(lastOpenRecord.substring(pos + 1));
        long now = SystemClock.elapsedRealtime();
        if (now - oldTime < 8 * 1000) {
          should = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return should;
  }

  /**
   * With installBean gone, an install tick that still runs returns early; every queued task,
   * including the activate loop, is also cleared.
   */
  public void afterAppInstallDialogShow(String packageName) {
    Logger.debug("mtest", "afterAppInstallDialogShow  packageName=" + packageName);
    // 直接清除等待安装的bean
    installBean = null;
    removeAllCallback();
  }

  /**
   * 应用被打开后，在工作线程中清除noPathBean并更新打开记录
   */
  public void notifyAppOpen(final String packageName, final int openTimes) {
    // Posting to the worker handler orders this work with the runnables, so noPathBean and
    // toRemoveList are not changed in the middle of a tick.
    if (handler == null) {
      return;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        // 清除noPathBean，以防被激活
        if (noPathBean != null && noPathBean.hasPackageName()) {
          // 清除本地的广告图icon
          String appLogo = noPathBean.getAppLogo();
          if (!TextUtils.isEmpty(appLogo)) {
            FileUtil.delete(appLogo);
          }
          noPathBean.reset();
        }
        afterAppOpen(packageName, openTimes);
      }
    });
  }

  /**
   * isScheduled is not reset, so a later startTask call does nothing.
   */
  public void stopAll() {
    removeAllCallback();
  }

  /**
   * Ignores a duplicate report, otherwise records this open and cancels queued work. For the
   * matching stored entry, an activation under 8 s ago ends the call without pruning or
   * rescheduling; otherwise the open count and activation time are updated and the entry is
   * removed along with its icon. Expired entries are then pruned and the next never-opened app
   * gets an alarm, even if no entry matched.
   */
  private void afterAppOpen(String packageName, int openTimes) {
    // 防止多次重复的打开同一个应用
    boolean duplicateOpen = isDuplicateOpen(packageName, openTimes);
    if (duplicateOpen) {
      return;
    }

    // 记录本次打开，并中止之前的任务
    lastOpenRecord = packageName + "_" + openTimes + "_" + SystemClock.elapsedRealtime();
    removeAllCallback();
    Logger.debug("mtest", "afterAppOpen  afterAppOpen packageName="
        + packageName + "  openTimes=" + openTimes);

    toRemoveList.clear();
    Set<AdInstallOrOpenBean> beans = AdApkPreferences.getInstance().getAdApkSet();
    for (AdInstallOrOpenBean bean : beans) {
      if (!TextUtils.isEmpty(packageName)
          && packageName.equals(bean.getPackageName())) {
        // 上次记录的应用打开次数
        int oldOpenTimes = bean.getOpenTimes();
        // 激活开始时刻
        long activeTimeMills = bean.getActiveTime();

        // 两次打开间隔太短则不计数
        if (Math.abs(System.currentTimeMillis() - activeTimeMills) < 8 * 1000) {
          Logger.debug("mtest", "afterAppOpen"
              + "  两次打开时间太短，有误 openTimes" + oldOpenTimes + "  activeTimeMills: " + activeTimeMills);
          return;
        }

        oldOpenTimes++;
        // 激活次数+1
        bean.setOpenTimes(oldOpenTimes);
        // 最后一次激活时间
        bean.setActiveTime(System.currentTimeMillis());
        // 清除掉当前打开的app
        toRemoveList.add(bean);
        break;
      }
    }

    // 删除已经打开的应用
    removeInvalidApps();
    // 不准有超时的
    collectInvalidApps();
    // 安排下一个待打开应用
    scheduleNextOpen();
  }

  /**
   * Returns the bean the alarm was armed for, or null when no never-opened app qualifies.
   */
  private AdInstallOrOpenBean scheduleNextOpen() {
    AdInstallOrOpenBean bean = findNeverOpenApk();
    if (bean != null) {
      scheduleOpenAlarm(alarmDelayMs, bean.getPackageName(), bean.getId());
      return bean;
    }
    return null;
  }

  /**
   * 把list按照下载时间来排序。
   *
   * @param list 要排序的list
   * @return 排好的list
   */
  private ArrayList<AdInstallOrOpenBean> sortByTime(ArrayList<AdInstallOrOpenBean> list) {
    if (list.size() == 0) {
      return list;
    }
    Collections.sort(list, new Comparator() {
      @Override
      public int compare(Object lhs, Object rhs) {
        return compareBeans((AdInstallOrOpenBean) lhs, (AdInstallOrOpenBean) rhs);
      }

      public int compareBeans(AdInstallOrOpenBean bean1, AdInstallOrOpenBean bean2) {
        int compareValue = 0;
        try {
          compareValue = (int) ((bean1.getTimestamp() - bean2.getTimestamp())/1000);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return compareValue;
      }
    });
    return list;
  }


  /**
   * 启动service，延时打开app
   *
   * @param time 延时的时间
   * @param packageName 延时事件要打开的app
   */
  private void scheduleOpenAlarm(long time, String packageName, int id) {
    // Uses the bean id as the PendingIntent request code, so each app has its own alarm, and
    // FLAG_UPDATE_CURRENT refreshes the extras for a repeated id.
    Context context = BaseApplication.getContext();
    Intent intent = new Intent(context, AdApkOpenService.class);
    intent.putExtra("time", time);
    intent.putExtra("ad_apkopen_service_task_packagename", packageName);
    intent.putExtra("AD_APKOPEN_SERVICE_TASK", 201);
    PendingIntent pendingIntent =
        PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    // API 23 and later use setExactAndAllowWhileIdle, which can fire in Doze; 21–22 use
    // setAlarmClock; 19–20 use setExact; below 19 no alarm is set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
          System.currentTimeMillis() + time, pendingIntent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
          System.currentTimeMillis() + time, pendingIntent), pendingIntent);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      alarmManager.setExact(
          AlarmManager.RTC_WAKEUP,
          System.currentTimeMillis() + time, pendingIntent
      );
    }
  }

  /**
   * 解析下载的apk的信息，并把信息记录在bean中
   *
   * @param apkInstallBean 将apk的信息写入，传入进去
   * @param apkPath apk的地址，传入进去
   */
  private boolean analysisApkPackage(AdInstallOrOpenBean apkInstallBean, String apkPath) {
    // Returns true only when the bean had no package name and PackageManager could read the
    // archive; any exception yields false. Pointing sourceDir and publicSourceDir at the APK lets
    // loadLabel and loadIcon read the resources of the uninstalled file.
    boolean sthChanged = false;

    if (TextUtils.isEmpty(apkInstallBean.getPackageName())) {
      try {
        Context appContext = BaseApplication.getContext();
        PackageManager packageManager = appContext.getPackageManager();

        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath,
            PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
          ApplicationInfo appInfo = packageInfo.applicationInfo;
          appInfo.sourceDir = apkPath;
          appInfo.publicSourceDir = apkPath;

          String appName = appInfo.loadLabel(packageManager).toString();
          apkInstallBean.setAppName(appName);

          String packageName = appInfo.packageName;
          apkInstallBean.setPackageName(packageName);

          Drawable icon = appInfo.loadIcon(packageManager);
          Logger.debug("mtest", "analysisApkPackage packageName " + packageName + "  appName: " + appName);
          if (icon != null) {
            String path = BaseApplication.getContext().getFilesDir().getPath();
            // The applogo subfolder is appended only when the files path has no trailing
            // separator.
            if (!path.endsWith(File.separator)) {
              path += File.separator + "applogo" + File.separator;
            }
            if (!new File(path).exists()) {
              new File(path).mkdirs();
            }

            // Icons are named after the app label, so apps with the same label share one file, and
            // an existing file is not rewritten.
            File file = new File(path, logoFileName(appName));
            apkInstallBean.setAppLogo(file.getAbsolutePath());
            if (!file.exists()) {
              Logger.debug("mtest", "analysisApkPackage applogo: " + file.getPath());
              BitmapUtil.saveDrawable(icon, file.getPath(), Bitmap.CompressFormat.PNG);
            }
          }
          sthChanged = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return sthChanged;
  }

  /**
   * 获取已安装应用的信息，并把信息记录在bean中
   *
   * @param bean 将应用的信息写入，传入进去
   * @param pkgName 应用的包名，传入进去
   */
  private AdInstallOrOpenBean getAppInfo(AdInstallOrOpenBean bean, String pkgName) {
    // Fills the given bean, or a new one, from the installed package. Returns null for an empty
    // name, a package PackageManager cannot find (its exception is caught below) or any other
    // failure; icons are saved with the same scheme as analysisApkPackage.
    Logger.debug("mtest", "getAppInfo packageName=" + pkgName);
    if (TextUtils.isEmpty(pkgName)) {
      Logger.error("mtest", "getAppInfo fail packageName is empty");
      return null;
    }

    try {
      PackageManager pm = BaseApplication.getContext().getPackageManager();
      ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
      if (appInfo == null) {
        Logger.error("mtest", "getAppInfo fail applicationInfo is null"
            + " packageName=" + pkgName);
        return null;
      }

      if (bean == null) {
        bean = new AdInstallOrOpenBean("", "");
      }
      bean.setPackageName(pkgName);

      String appName = pm.getApplicationLabel(appInfo).toString();
      bean.setAppName(appName);

      Drawable icon = pm.getApplicationIcon(appInfo);
      Logger.debug("mtest", "getAppInfo packageName " + pkgName + "  appName: " + appName);
      if (icon != null) {
        String path = BaseApplication.getContext().getFilesDir().getPath();
        if (!path.endsWith(File.separator)) {
          path += File.separator + "applogo" + File.separator;
        }
        if (!new File(path).exists()) {
          new File(path).mkdirs();
        }

        File file = new File(path, logoFileName(appName));
        bean.setAppLogo(file.getAbsolutePath());
        if (!file.exists()) {
          Logger.debug("mtest", "getAppInfo applogo: " + file.getPath());
          BitmapUtil.saveDrawable(icon, file.getPath(), Bitmap.CompressFormat.PNG);
        }
      }
    } catch (Exception e) {
      Logger.error("mtest", "getAppInfo exception: " + e.getMessage());
      e.printStackTrace();
      return null;
    }

    return bean;
  }

  /**
   * 由应用名生成图标文件名，保证文件位于图标目录内
   */
  private static String logoFileName(String appName) {
    // Replaces both the platform separator and '/' with '_', e.g. "Foo/Bar" becomes "Foo_Bar.png".
    String name = appName.replace(File.separatorChar, '_').replace('/', '_');
    return name + ".png";
  }
}
