/*
 * Runs one splash-ad session: show() starts a primary ad request and, when SplashBackupConfig
 * enables it, a parallel backup request, reporting each step through SplashShowStats. A
 * TimeoutHandler created in show() runs two delayed tasks on the calling thread. One shows an
 * already loaded backup ad, or fails, when the primary has not shown in time; the other fails the
 * session after the maximum splash time. The flags isShowAd and isSplashAdTimeOut, shared by both
 * listeners and the timeout task, decide which late callbacks are only reported and which still
 * change the screen. The caller's AdEventListener gets onSuccess on dismissal and onError
 * otherwise, and release() cancels every pending task.
 */
package com.special.splash.posid;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPlacementIds.AdUnitIds;
import com.cmcm.ad.helper.MsAdHelper;
import com.cmcm.ad.interfaces.AdEventListener;
import com.cmcm.ad.third_ad.SplashAdListener;
import com.special.common.util.ActivityUtils;
import com.special.connector.answer.IAnswerProvider;
import com.special.splash.R;
import com.special.splash.loader.ThirdAdDispatcher;
import com.special.splash.prefs.SplashBackupConfig;
import com.special.splash.prefs.SplashPrefs;
import com.special.splash.stats.SplashShowStats;
import com.special.utils.DebugLog;
import com.special.utils.Logger;

import java.lang.ref.WeakReference;

public class SplashAdShowHelper {
    private View adView;//splash 广告容器
    private FrameLayout adContainer;//广告位容器
    private RelativeLayout logoContainer;//logo容器
    private LinearLayout bottomContainer;//底部区域容器
    private Activity activity;
    /**
     * Created anew in each show() call, so both delayed tasks run on the thread that called
     * show(). release() sets it to null, after which posting, removing and skip handling do
     * nothing.
     */
    public TimeoutHandler logic;
    private AdEventListener callback;

    private boolean initialized;
    /**
     * Caller code from show(), passed as the source value of every stats event.
     */
    private byte clickSource;

    // backup ad
    private int backupPosition;
    /**
     * Backup view that the backup listener loaded but did not display; only the timeout task or a
     * primary load error puts it on screen.
     */
    private View backupView;
    private long backupStartTime;
    private String backupPosId;
    /**
     * True only when the backup request was started; primary error and timeout handling branch on
     * it.
     */
    private boolean backupCloudOpen;
    /**
     * Set when the backup request reports an error; here it is read only for logging.
     */
    private volatile boolean backupLoadError;

    private ThirdAdDispatcher thirdAdLoader;
    /**
     * Primary platform code picked in fetchThirdAd; the timeout task reports it.
     */
    private int adTypeCode;
    /**
     * Set by either listener's onSplashAdShow. Once true, the timeout task and later load
     * successes leave the screen alone.
     */
    private volatile boolean isShowAd;

    /**
     * Sent as splash_type on every stats event; setSplashType changes it for later reports.
     */
    private int splashType = 1;

    /**
     * Set only by the timeout task when it fails the session; later primary callbacks then just
     * report a late result and return.
     */
    private volatile boolean isSplashAdTimeOut = false;

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor binds to the
     * current thread's looper.
     */
    public void show(Activity activity, byte caller, View adView, AdEventListener callback) {
        this.activity = activity;
        this.clickSource = caller;
        this.adView = adView;
        this.callback = callback;
        //展示
        AdManager.getInstance().reportRequest("700008", 0, 1, null);
        int waitTime = SplashPosIdProvider.getMaxWaitTime();
        logic = new TimeoutHandler(activity);

        DebugLog.logInfo("SplashAdShowHelper", Thread.currentThread().getName()
                + ":SplashAdLogic [splashLogic] start fetchAd");

        SplashShowStats.report((byte) 1, (byte) 0,
                0, 0, 0,
                splashType, clickSource, "");

        try {
            final int maxWaitTime = SplashPosIdProvider.getMaxSplashTime();
            // Only release() removes this task, so it ends the session with onError after
            // getMaxSplashTime ms unless release() runs first.
            postDelayedTask(mRecycleRunnable, maxWaitTime);
            postDelayedTask(timeoutRunnable, waitTime);
            // The backup is fetched before the primary so that backupCloudOpen is already set when
            // any primary callback consults it.
            fetchBackupAd();
            fetchThirdAd();
        } catch (Throwable e) {
            e.printStackTrace();
            //闪屏不阻断app的正常启动逻辑
            notifyFail();
        }
    }

    /**
     * Skips silently when the handler is gone after release() or the task is null.
     */
    private void postDelayedTask(Runnable task, long delay) {
        if (logic == null || task == null) {
            return;
        }
        logic.postDelayed(task, delay);
    }

    private final Runnable mRecycleRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("SplashAdShowHelper", "mRecycleRunnable 广告显示超过最大超时时长");
            notifyFail();
        }
    };

    /**
     * Fires after getMaxWaitTime ms unless a primary success removes it first, or the SDK timeout
     * callback removes it while backup is off.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowAd) {
                return;
            }
            DebugLog.logWarn("SplashAdShowHelper", " splash load ad data time out  mBackUpAdCloudIsOpen=" + backupCloudOpen + "  mViewBackUpAd=" + backupView);
            // A backup view counts only if the backup load has already succeeded. With backup on
            // but nothing loaded yet, the session is marked timed out and fails here.
            if (backupCloudOpen && backupView != null) {
                showBackupAd(backupPosition, backupView, backupStartTime, backupPosId);
            } else {
                isSplashAdTimeOut = true;
                //timeout
                SplashShowStats.report((byte) 8,
                        (byte) 6,
                        SplashShowStats.toAdTypeCode(adTypeCode),
                        0,
                        0, splashType, clickSource, "");
                notifyFail();
            }
        }
    };

    /**
     * Displays any loaded ad view, primary or backup, full size in adContainer after clearing
     * earlier children, then reveals the bottom area. It reports action 9 with the time since
     * startTime; for a backup view that is when the backup request began. It fails the session
     * when the container was never found.
     */
    private void showBackupAd(int position, View view, long startTime, String posId) {
        if (adContainer == null) {
            notifyFail();
            return;
        }
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);
        adContainer.addView(view);

        showBottom();

        SplashShowStats.report((byte) 9, (byte) 0,
                position, System.currentTimeMillis() - startTime, 0, splashType, clickSource, posId);
    }

    /**
     * Forwards every call; nothing here limits the caller to one notification.
     */
    private void notifyFail() {
        if (callback != null) {
            callback.onError(1, "fail");
        }
    }

    private void showBottom() {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
    }

    private void notifyClosed() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Only codes 11 and 5 can result: 11 by default or with the fake splash style, and 5 when that
     * style is off and MsAdHelper is enabled.
     */
    private void fetchThirdAd() {
        adTypeCode = 11;
        if (SplashPosIdProvider.isFakeSplashStyleEnabled()) {
            adTypeCode = 11;
        } else if (MsAdHelper.isEnabled()) {
            adTypeCode = 5;
        }

        final long startTime = System.currentTimeMillis();
        // Runs before dispatch so adContainer exists to receive the ad view; if fetchBackupAd
        // already ran it, this call returns at once.
        initViews();
        thirdAdLoader = new ThirdAdDispatcher();
        thirdAdLoader.showAd(activity, adContainer, adTypeCode, new SplashAdListener() {
            // Called synchronously by the dispatcher before loading, and relies on initViews
            // having found the logo container.
            @Override
            public void onSplashAdRequest(int platform) {
                SplashShowStats.report((byte) 2,
                        (byte) 0, platform,
                        0, 0, splashType, clickSource, "");

                logoContainer.setVisibility(View.VISIBLE);
                SplashPrefs.getInstance().incrementThirdSplashAdCount();
            }

            // Path for a loaded view. A late result after the timeout is reported with reason 7
            // and a null view with reason 13, and both are ignored. Otherwise the view is shown
            // only if no ad has shown yet and the activity is alive. The timeout task is cancelled
            // first so it cannot fail the session afterwards.
            @Override
            public void onSplashAdLoadSuccess(int platform, String posId, View view) {
                Logger.debug("SplashAdShowHelper", "onSplashAdLoadSuccess  mIsSplashAdTimeOut=" + isSplashAdTimeOut
                        + "  isShowAd=" + isShowAd);

                if (isSplashAdTimeOut) {
                    SplashShowStats.report((byte) 8, (byte) 7, platform,
                            System.currentTimeMillis() - startTime, 0, splashType, clickSource, posId);
                    return;
                }

                if (view == null) {
                    SplashShowStats.report((byte) 8, (byte) 13, platform,
                            System.currentTimeMillis() - startTime, 0, splashType, clickSource, posId);
                    return;
                }

                //成功
                SplashShowStats.report((byte) 3,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);

                if (adContainer != null && isActivityAlive(activity)) {
                    if (isShowAd) {
                        return;
                    }
                    removeTask(timeoutRunnable);
                    showBackupAd(platform, view, startTime, posId);
                }
            }

            // Path for SDKs that render on their own: no view is attached here, only the timeout
            // is cancelled and the bottom area revealed. Unlike the loaded-view path, it does not
            // check isShowAd or the activity state.
            @Override
            public void onSplashAdLoadSuccessAndShowAd(int platform, String posId) {
                Logger.debug("SplashAdShowHelper", "fetchThirdSplashAd onSplashAdLoadSuccessAndShowAd  mIsSplashAdTimeOut = "
                        + isSplashAdTimeOut + "  isShowAd =" + isShowAd);
                if (isSplashAdTimeOut) {
                    return;
                }

                //成功
                SplashShowStats.report((byte) 3,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0,
                        splashType, clickSource, posId);
                removeTask(timeoutRunnable);
                showBottom();
                SplashShowStats.report((byte) 9, (byte) 0, platform, System.currentTimeMillis() - startTime, 0, splashType, clickSource, posId);
            }

            // Marks the session shown, which also stops the backup listener from storing a view
            // and the timeout task from acting. The price goes both into the stats event and to
            // the answer service.
            @Override
            public void onSplashAdShow(int platform, String posId, int price) {
                Logger.debug("SplashAdShowHelper", "onSplashAdShow  mIsSplashAdTimeOut =" + isSplashAdTimeOut);

                if (isSplashAdTimeOut) {
                    return;
                }
                isShowAd = true;
                SplashShowStats.reportWithShowCount((byte) 4
                        , (byte) 0, platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId, price);
                AdManager.getReporter().reportShow(getAdPackage(platform), AdUnitIds.headUnitId, posId, String.valueOf(getAdRequestId(platform)));
                notifyAnswer(price);
            }

            // Dismissal is the only path that reports success to the caller, which is notified
            // before the close is reported.
            @Override
            public void onSplashAdDismiss(int platform, String posId) {
                notifyClosed();
                SplashShowStats.report((byte) 5,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);
                AdManager.getReporter().reportClose(getAdPackage(platform), AdUnitIds.headUnitId, posId, String.valueOf(getAdRequestId(platform)));
            }

            // A click ends the splash through onError, the same signal as a failure.
            @Override
            public void onSplashAdClick(int platform, String posId) {
                SplashShowStats.report((byte) 6,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);
                notifyFail();
            }

            // Ignored once the activity is gone or release() has run.
            @Override
            public void onSplashAdSkip(int platform, String posId) {
                if (!isActivityAlive(activity) || logic == null) {
                    return;
                }
                SplashShowStats.report((byte) 7,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);
                notifyFail();
            }


            // With backup on, a backup view that has already loaded is shown at once. If the
            // backup has not loaded yet, nothing happens here and the pending timeout task decides
            // later. With backup off, the session fails.
            @Override
            public void onSplashAdLoadError(int platform, String posId, int errorCode, String msg) {
                Logger.debug("SplashAdShowHelper", "onSplashAdLoadError mBackUpAdCloudIsOpen=" + backupCloudOpen + "  mIsSplashAdTimeOut=" + isSplashAdTimeOut + "  mIsBackUpAdLoadError="
                        + backupLoadError + "  errorMsg=" + msg);
                if (isSplashAdTimeOut) {
                    SplashShowStats.report((byte) 8,
                            (byte) 8,
                            platform,
                            System.currentTimeMillis() - startTime, errorCode,
                            splashType, clickSource, posId);
                    return;
                }
                SplashShowStats.report((byte) 8,
                        (byte) 3,
                        platform,
                        System.currentTimeMillis() - startTime, errorCode,
                        splashType, clickSource, posId);
                if (!isActivityAlive(activity)) {
                    return;
                }
                if (backupCloudOpen) {
                    if (backupView != null) {
                        showBackupAd(backupPosition, backupView, backupStartTime, backupPosId);
                    }
                } else {
                    notifyFail();
                }
            }


            // SDK-side timeout, separate from the local one; it is reported with reason 9 when the
            // local timeout already fired and with reason 4 otherwise.
            @Override
            public void onSplashAdTimeout(int platform, String posId) {
                Logger.debug("SplashAdShowHelper", "onSplashAdTimeout  mIsSplashAdTimeOut=" + isSplashAdTimeOut);
                if (isSplashAdTimeOut) {
                    SplashShowStats.report((byte) 8,
                            (byte) 9,
                            platform, System.currentTimeMillis() - startTime,
                            0, splashType, clickSource, posId);
                    return;
                }
                SplashShowStats.report((byte) 8,
                        (byte) 4,
                        platform, System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);

                // The SDK timed out first, so the local timer is not needed unless backup is on;
                // then it stays to show the backup or fail.
                if (!backupCloudOpen) {
                    removeTask(timeoutRunnable);
                }
                if (!isActivityAlive(activity)) {
                    return;
                }
                if (!backupCloudOpen) {
                    notifyFail();
                }
            }

        });
    }

    /**
     * Starts the backup request only when SplashBackupConfig enables it. Otherwise backupCloudOpen
     * stays false, and the primary path fails directly on an error or SDK timeout.
     */
    private void fetchBackupAd() {
        if (!SplashBackupConfig.isBackupAdEnabled()) {
            Logger.info("SplashAdShowHelper", "fetchBackUpAd cloud close");
            backupCloudOpen = false;
            return;
        }

        initViews();
        backupCloudOpen = true;
        // Resets the stored backup state so that a later show() on this helper does not reuse a
        // view from an earlier session.
        backupPosition = -1;
        backupView = null;
        backupStartTime = -1;
        backupPosId = "";
        backupLoadError = false;

        final long startTime = System.currentTimeMillis();
        // These callbacks never cancel the timeout task or display a loaded view; they only store
        // it for timeoutRunnable or the primary error path.
        new ThirdAdDispatcher().showAdByCloud(activity, new SplashAdListener() {
            @Override
            public void onSplashAdTimeout(int platform, String posId) {
            }

            @Override
            public void onSplashAdRequest(int platform) {
                logoContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSplashAdLoadSuccessAndShowAd(int platform, String posId) {
            }

            // Stores the view only while the session is still open and no ad has shown; rejected
            // views are dropped without a stats event.
            @Override
            public void onSplashAdLoadSuccess(int platform, String posId, View view) {
                if (isSplashAdTimeOut) {
                    return;
                }
                if (view == null) {
                    return;
                }
                if (adContainer == null || !isActivityAlive(activity)) {
                    return;
                }
                if (isShowAd) {
                    return;
                }
                //成功
                backupPosition = platform;
                backupView = view;
                backupStartTime = startTime;
                backupPosId = posId;
            }

            // Same stats flow as the primary show, but reported to AdUnitIds.rootUnitId instead of
            // headUnitId.
            @Override
            public void onSplashAdShow(int platform, String posId, int price) {
                //展示
                isShowAd = true;
                SplashShowStats.reportWithShowCount((byte) 4
                        , (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId, price);
                AdManager.getReporter().reportShow(getAdPackage(platform), AdUnitIds.rootUnitId, posId, String.valueOf(getAdRequestId(platform)));
                notifyAnswer(price);
            }

            @Override
            public void onSplashAdDismiss(int platform, String posId) {
                //关闭
                notifyClosed();
                SplashShowStats.report((byte) 5,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);
                AdManager.getReporter().reportClose(getAdPackage(platform), AdUnitIds.rootUnitId, posId, String.valueOf(getAdRequestId(platform)));
            }

            @Override
            public void onSplashAdClick(int platform, String posId) {
                //点击
                SplashShowStats.report((byte) 6,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);
                notifyFail();
            }

            @Override
            public void onSplashAdSkip(int platform, String posId) {
                if (!isActivityAlive(activity) || logic == null) {
                    return;
                }
                SplashShowStats.report((byte) 7,
                        (byte) 0,
                        platform,
                        System.currentTimeMillis() - startTime,
                        0, splashType, clickSource, posId);
                notifyFail();
            }

            // Only flags the error, leaving backupView null; the primary path still decides
            // success or failure.
            @Override
            public void onSplashAdLoadError(int platform, String posId, int errorCode, String msg) {
                backupLoadError = true;
            }
        });
    }


    /**
     * Runs at most once per helper. When adView is null it returns without setting initialized, so
     * a later call retries the lookup.
     */
    private void initViews() {
        if (initialized) {
            return;
        }
        if (adView == null) {
            return;
        }
        adContainer = adView.findViewById(R.id.splash_third_tt);
        logoContainer = adView.findViewById(R.id.splash_logo);
        bottomContainer = adView.findViewById(R.id.splash_third_ad_bottom);

        initLogo();

        initialized = true;
    }

    /**
     * Rebuilds the logo area with a single privacy image, centred horizontally at the top with a
     * top margin from resources. Clearing first keeps repeated calls from stacking images.
     */
    public void initLogo() {
        if (logoContainer == null) {
            return;
        }
        logoContainer.removeAllViews();
        ImageView privacy = new ImageView(activity);
        privacy.setImageResource(R.drawable.privacy_logo);
        privacy.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.splash_start_page_privacy_top);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoContainer.addView(privacy, params);
    }


    /**
     * Cancels only pending posts of the given runnable; after release() there is nothing to
     * cancel.
     */
    private void removeTask(Runnable task) {
        if (logic == null) {
            return;
        }
        logic.removeCallbacks(task);
    }

    /**
     * Holds the activity weakly, but handleMessage does nothing with it. Posted runnables bypass
     * handleMessage, so the delayed tasks run whether or not the activity is still referenced.
     */
    static class TimeoutHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public TimeoutHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
        }
    }

    /**
     * Looks up the answer service through ARouter on every call, and passes the ad price on only
     * when a provider is found.
     */
    private void notifyAnswer(int source) {
        IAnswerProvider provider = (IAnswerProvider) ARouter.getInstance().build("/answer/service").navigation();
        if (provider != null) {
            provider.showQuestion(source);
        }
    }

    public void setSplashType(int splashType) {
        this.splashType = splashType;
    }

    /**
     * Drops every pending task, including the recycle task, and nulls the handler. After this no
     * delayed onError can arrive and skip callbacks are ignored.
     */
    public void release() {
        if (logic != null) {
            logic.removeCallbacksAndMessages(null);
            logic = null;
        }
    }

    /**
     * Activity 有效
     */
    private boolean isActivityAlive(Activity activity) {
        // The double negation leaves the result of ActivityUtils.isAlive unchanged.
        return !!ActivityUtils.isAlive(activity);
    }

    /**
     * Maps a platform code to the package string sent to the reporter. Code 1 and every unlisted
     * code, such as 11, give "com.tt.ad".
     */
    private String getAdPackage(int adTypeCode) {
        String packageName;
        switch (adTypeCode) {
            case 5:
                packageName = "com.tt.ms.ad";
                break;

            case 1:
                packageName = "com.tt.ad";
                break;
            case 3:
                packageName = "com.gdt.ad";
                break;
            case 4:
                packageName = "com.ks.ad";
                break;
            default:
                packageName = "com.tt.ad";
                break;
        }
        return packageName;
    }

    /**
     * Request id sent to the reporter as a string: 3 gives 500, 4 gives 5201, and 1, 5 and every
     * other code give 8009.
     */
    private int getAdRequestId(int adTypeCode) {
        int requestId;
        switch (adTypeCode) {
            case 5:
                requestId = 8009;
                break;
            case 1:
                requestId = 8009;
                break;
            case 3:
                requestId = 500;
                break;
            case 4:
                requestId = 5201;
                break;
            default:
                requestId = 8009;
                break;
        }
        return requestId;
    }
}
