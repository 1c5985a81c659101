/*
 * Runs app startup in every process. onBaseContextAttached stores the context, installs multidex
 * and the Tinker hooks, and records the process name that all later AppProcessInfo checks read.
 * onCreate sets up routing, storage, logging and cloud config, then either defers the rest to a
 * receiver or calls initAfterPrivatePolicy immediately. initAfterPrivatePolicy starts the
 * remaining SDKs, each limited to the UI, service or assistant process, and finally registers
 * ApplicationObserver.
 */
package com.special.application;

import app.evmetor.EvmeTorAssistant;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.ad.download.AdDownloadManager;
import com.ijinshan.cloudconfig.adapter.CloudConfigAdapter;
import com.ijinshan.cloudconfig.api.CloudConfigManager;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigApi;
import com.ijinshan.cloudconfig.deepcloudconfig.DeepCloudConfigManager;
import com.nativeloader.core.LibraryLoader;
import com.special.application.install.InstallReporter;
import com.special.base.application.BaseApplication;
import com.special.base.process.AppProcessInfo;
import com.special.base.service.PermanentService;
import com.special.bugly.BuglyHelper;
import com.special.config.CloudConfigProvider;
import com.special.commerce.AdSdkManager;
import com.special.common.appinfo.AppInfo;
import com.special.common.base.AppPrefs;
import com.special.common.oaid.OaidManager;
import com.special.common.device.DeviceIdUtils;
import com.special.utils.DeviceUtil;
import com.special.common.utils.ChannelUtils;

import com.special.common.utils.ForegroundHelper;
import com.special.common.onePxForTask.KeepTaskOnepxActivity;
import com.special.concurrent.background.BackgroundExecutor;
import com.special.connector.app.AppInitCallback;
import com.special.kinfoc.InfocReporter;
import com.special.push.c.UmengHelper;
import com.special.setting.config.FeedbackSettings;
import com.special.splash.view.SplashDefLayout;
import com.special.utils.ProcessUtils;
import com.special.utils.DebugLog;
import com.special.utils.Logger;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainEntry extends DefaultApplicationLike implements AppInitCallback {

  public MainEntry(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
    super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
  }

  @Override
  public void onBaseContextAttached(Context base) {
    super.onBaseContextAttached(base);
    BaseApplication.setContext(base);
    BaseApplication.setApplicationLike(this);
    // Multidex has to be installed before any class in a secondary dex file is loaded, so it
    // follows directly after the base context is set.
    MultiDex.install(base);
    BuglyHelper.installTinker(this);
    // Stored before onCreate because every process check in onCreate and initAfterPrivatePolicy
    // reads it.
    AppProcessInfo.setProcessName(ProcessUtils.getCurrentProcessName(base));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    BaseApplication.setApplication(getApplication());
    // ARouter must be initialised before initKeepAlive and initAntiFraud, which navigate by path.
    initARouter();
    initMMKV();
    initLogUtil();
    CloudConfigManager.init(getApplication());
    Logger.debug("MainEntry  onCreate");

    // Initialisation is deferred to a receiver only when the start-page privacy screen is enabled
    // and AppPrefs.isCanInitAllSdk is false. For example, screen enabled with the flag false
    // defers; screen disabled runs at once whatever the flag says.
    if (SplashDefLayout.isStartPagePrivacyEnabled() && !AppPrefs.getInstance().isCanInitAllSdk()) {
      BaseApplication.registerInitAfterPrivatePolicyReceiver();
    } else {
      initAfterPrivatePolicy();
    }

  }

  @Override
  public void initAfterPrivatePolicy() {
    BaseApplication.setLaunchTime(System.currentTimeMillis());
    BaseApplication.setLaunchCode(true);

    BuglyHelper.init(getApplication(), AppProcessInfo.isUIProcess(), String.valueOf(DeviceIdUtils.getChannelNumber()), AppInfo.getVersionName(), String.valueOf(AppInfo.getVersionCode()));

    initCloudConfig();

    BuglyHelper.initUpgrade();
    initInfocSDK();
    initOaidSdk();
    initKeepAlive();
    startPermanentService();
    initDownloadSDK();
    initAdSdk();
    foregroundWatcher();
    initJpushSDK();
    initUappSDK();
    KeepTaskOnepxActivity.init(getApplication());
    // The assistant SDK is initialised only in the assistant process.
    if (AppProcessInfo.isAssistantProcess()) {
      initAssistant();
    }
    initAntiFraud();
    reportInstall();
    setProcessPid();
    performBackgroundInitialize();
    saveNewUserFirstInstallTime();
    if (AppProcessInfo.isUIProcess()) {
      FeedbackSettings.getInstance().setFlavorMode("publish");
    }
    // A new observer is brought up to the current lifecycle state, so ON_START still reaches it if
    // the app is already in the foreground.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    Beta.unInit();
  }

  private void saveNewUserFirstInstallTime() {
    // A stored 0 means no install time has been recorded yet, so only the first run marks it.
    if ((AppPrefs.getInstance().getNewUserInstallTime() == 0)) {
      AppPrefs.getInstance().markNewUserInstallTime();
    }
  }

  private void setProcessPid() {
    // No process check is made here, so the stored pid belongs to whichever process last ran this.
    AppPrefs.getInstance().setUiPid(android.os.Process.myPid());
  }


  private void initLogUtil() {

    // Debug logging is fixed to off.
    boolean isDebug =  false;
    DebugLog.setEnabled(isDebug);
  }

  private void initInfocSDK() {
    String brand = com.special.utils.BuildInfo.getBrand();
    String cid = DeviceIdUtils.getCid();
    String channelId = DeviceIdUtils.getChannel();
    String cmei = DeviceIdUtils.getCmei();
    String sessionId = DeviceIdUtils.getSessionId();
    int vc = AppInfo.getVersionCode();
    // -1 is the default for a missing key. The first run stores the current day of the year (1 to
    // 366), such as 45 for 14 February, and later runs keep that value.
    int lifeTime = AppPrefs.getInstance().getInt2("KEY_LIFE_TIME", -1);
    if (lifeTime < 0) {
      AppPrefs.getInstance().putInt2("KEY_LIFE_TIME", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }
    InfocReporter.initReporter(getApplication(), AppProcessInfo.isServiceProcess(), brand, cid, cmei, channelId, sessionId, vc);
  }

  private void startOnePxActivity() {
    Intent intent = new Intent(getApplication(), KeepTaskOnepxActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    getApplication().startActivity(intent);
  }


  private void initAssistant() {
    EvmeTorAssistant.init(getApplication());
  }

  private void initARouter() {
    ARouter.init(getApplication());
  }

  private void initMMKV() {
    // MMKV files go under files/mmkv, and its native library is loaded through LibraryLoader
    // rather than MMKV's own loading.
    MMKV.initialize(getApplication().getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
      @Override
      public void loadLibrary(String s) {
        LibraryLoader.loadLibrary(getApplication(), s);
      }
    }, MMKVLogLevel.LevelInfo);
  }

  private void initCloudConfig() {


    //云控---------------------
    String userName = DeviceUtil.isJoyIdiom() ? "joyidiom" : "yhcooler";

    CloudConfigManager.init(BaseApplication.getContext());
    CloudConfigManager.setParams(DeviceIdUtils.getProductId(), userName, true, false);
    DeepCloudConfigManager.getInstance().init(AppProcessInfo.isUIProcess(), AppProcessInfo.isServiceProcess());
    CloudConfigAdapter.setProvider(new CloudConfigProvider());


    DeepCloudConfigApi deepCloudConfigApi = DeepCloudConfigApi.getInstance();
    // Only the service process checks for and triggers deep cloud config updates; other processes
    // skip this block.
    if (AppProcessInfo.isServiceProcess()) {
      if (deepCloudConfigApi.needsUpdate()) {

        deepCloudConfigApi.update();
      }
      DeepCloudConfigManager.getInstance().requestUpdate();
    }

    // Started last, after params, the deep config manager and the provider are in place.
    CloudConfigManager.start();
  }

  private void initAdSdk() {
    // The ad SDK runs only in the UI or assistant process.
    if (AppProcessInfo.isUIProcess() || AppProcessInfo.isAssistantProcess()) {
      AdSdkManager.init();
    }
  }

  private void initDownloadSDK() {
    AdDownloadManager.getInstance().init(getApplication(), BaseApplication.getContext().getPackageName());
  }

  public void startPermanentService() {

    // Only the UI process starts PermanentService. Any exception from startService is caught and
    // printed, so startup continues.
    if (!AppProcessInfo.isUIProcess()) {
      return;
    }

    Intent intent = new Intent(getApplication(), PermanentService.class);
    intent.putExtra("cheOnAppUsageChangeExck_type", 1);
    try {
      getApplication().startService(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void foregroundWatcher() {
    // The foreground tracker is initialised only in the UI or assistant process.
    if (AppProcessInfo.isUIProcess() || AppProcessInfo.isAssistantProcess()) {
      ForegroundHelper.init(getApplication());
    }
  }

  private void performBackgroundInitialize() {
    BackgroundExecutor.getHandler().post(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  private void initJpushSDK() {
    if (AppProcessInfo.isUIProcess()) {
      Handler handler = new Handler(Looper.getMainLooper());
      // JPush is initialised 20 seconds later on the main looper, and only in the UI process.
      handler.postDelayed(() -> {
        JPushInterface.init(BaseApplication.getContext());
      }, TimeUnit.SECONDS.toMillis(20));
    }
  }

  private void initUappSDK() {

    if (AppProcessInfo.isUIProcess()) {
      UmengHelper.initUmeng();
    }
  }

  private void reportInstall() {
    // The flag is set before the report is sent, so each install is reported at most once, even if
    // sending fails. Only the UI and service processes run this, and only when ChannelUtils allows
    // it.
    if ((AppProcessInfo.isUIProcess() || AppProcessInfo.isServiceProcess()) && !AppPrefs.getInstance().isAppInstallReport() && ChannelUtils.shouldReportInstall()) {
      AppPrefs.getInstance().setAppInstallReport(true);
      new InstallReporter().report();
    }
  }

  private void initOaidSdk() {
    // OAID is fetched only in the service process.
    if (AppProcessInfo.isServiceProcess()) {
      OaidManager.fetchOaid(false);
    }

  }

  private void initKeepAlive() {
    // Runs in every process; the result of navigation is not kept.
    ARouter.getInstance().build("/aegis/service").navigation();

  }


  /**
   * Resolves the provider registered at /antifraud/IAntiFraudProvider. The returned object is
   * discarded, so only what ARouter does while resolving the route takes effect.
   */
  private void initAntiFraud() {
    ARouter.getInstance().build("/antifraud/IAntiFraudProvider")
            .navigation();
  }


}
