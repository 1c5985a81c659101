/*
 * Long-running service that acts as a command dispatcher: callers start it with an integer type
 * extra, and onStartCommand picks the work by that type. onCreate sets up the notification tool,
 * the service monitor and a battery receiver, runs the startup tasks and requests the city id. It
 * then queues the checks 107, 104, 106 and 105 and the hourly 108. Those types reschedule
 * themselves through AlarmManager, which restarts the service with the same type, so each check
 * repeats until cancelCheck removes its alarm. Optional modules are looked up through ARouter on
 * each use and skipped when absent.
 */
package com.special.base.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.base.receiver.CMBaseReceiver;
import com.special.common.base.AppPrefs;
import com.special.common.broadcast.CMBroadcastManager;
import com.special.common.monitor.ServiceMonitor;
import com.special.common.activation.ActivationChecker;
import com.special.common.activation.OcpaArpuReporter;
import com.special.common.activation.OcpaDayRetentionReporter;
import com.special.common.activation.OcpaEventReporter;
import com.special.common.activation.OcpaLtvReporter;
import com.special.common.activation.OcpaReporter;
import com.special.common.startup.StartupTasks;
import com.special.concurrent.background.BackgroundExecutor;
import com.special.connector.interfaces.IAdApkOpenService;
import com.special.connector.interfaces.INotificationToolService;
import com.special.connector.interfaces.IPopupToolService;
import com.special.utils.DateUtil;
import com.special.utils.FastClickGuard;
import com.special.utils.Logger;

import location.LocationHelper;
import location.ResultCallback;

public class PermanentService extends Service {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private CMBaseReceiver batteryReceiver;
    private CMBaseReceiver secondReceiver;

    /**
     * Asks the service to clear notifications (type 103), and the first start also runs onCreate.
     * startService can throw, for example when background starts are not allowed, and any failure
     * is only printed.
     */
    public static void startPermanentService() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 103);
            BaseApplication.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotificationTool();
        ServiceMonitor.getInstance().start();
        registerBatteryReceiver();

        StartupTasks.run();
        requestCityId();

        // These calls queue start commands and cancel any pending alarm of the same type.
        // onStartCommand handles each queued type after onCreate returns and sets a fresh alarm.
        startScheduled107();
        startScheduled104();
        startScheduled106();
        startScheduled105();
        startOneShot108();
    }


    /**
     * True while the service is treated as running in the foreground; clearForeground reads it to
     * skip needless stopForeground calls.
     */
    private boolean foregroundActive = false;

    private void initNotificationTool() {
        INotificationToolService toolService = getNotificationTool();
        if (toolService != null) {
            toolService.bindService(this);
            toolService.showNotification();
            toolService.cancelNotification();
        }
    }

    /**
     * The city id is kept for the ad reports, which read it from AppPrefs.
     */
    private void requestCityId() {
        LocationHelper.getInstance().requestCityId(new ResultCallback<String>() {
            @Override
            public void onSuccess(String cityId) {
                AppPrefs.getInstance().setLastLocationCityId(cityId);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Looks up the popup service on each call and does nothing if it is not registered.
     */
    private void showPopup() {
        IPopupToolService toolService = (IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation();
        if (toolService == null) return;
        toolService.showPopup();
    }

    private void startAdApkService() {
        // Skipped entirely on devices that DeviceUtil reports as Xiaomi.
        if (com.special.utils.DeviceUtil.isXiaomi()) {
            return;
        }
        IAdApkOpenService openService = (IAdApkOpenService) ARouter.getInstance().build("/popup/IAdApkOpenService").navigation();
        if (openService == null) return;
        openService.startService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These steps run on every start command, before the type checks. Even a sticky restart
        // with a null intent cancels the notification, shows the popup and starts the ad service.
        INotificationToolService toolService = getNotificationTool();
        if (toolService != null) {
            toolService.cancelNotification();
        }
        showPopup();

        startAdApkService();

        // A START_STICKY restart can deliver a null intent. Every early exit still returns
        // START_STICKY, so the system keeps restarting the service.
        if (intent == null) {
            return START_STICKY;
        }

        try {
            // Reading the extras can throw when they cannot be unparcelled; any exception is
            // treated like a missing type.
            if (!intent.hasExtra("cheOnAppUsageChangeExck_type")) {
                return START_STICKY;
            }
        } catch (Exception e) {
            return START_STICKY;
        }

        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return START_STICKY;
        }

        // A missing type reads as 0, which matches no branch. Types 101 and 103 need the
        // notification tool; without it they fall through the later checks and do nothing.
        final int type = bundle.getInt("cheOnAppUsageChangeExck_type", 0);
        if (toolService != null && type == 101) {
            toolService.handleNotificationData(bundle);
        } else if (type == 102) {
            IPopupToolService popupToolService = (IPopupToolService) ARouter.getInstance().build("/popup/IPopupToolService").navigation();
            // Without the popup service the popup data is dropped.
            if (popupToolService == null) return START_STICKY;
            popupToolService.handlePopupData(bundle);
        } else if (toolService != null && type == 103) {
            toolService.clearNotifications();
        } else if (type == 107) {
            ActivationChecker.requestActivation();
            // Reruns this same check in five minutes (5 × 60 × 1000 = 300000 ms). The same pattern
            // keeps 104, 105 and 106 repeating.
            scheduleCheck(107, 5 * 60 * 1000);
        } else if (type == 104) {
            OcpaReporter.report();
            scheduleCheck(104, 5 * 60 * 1000);
        } else if (type == 105) {
            OcpaDayRetentionReporter.reportRetention();
            scheduleCheck(105, 5 * 60 * 1000);
        } else if (type == 106) {
            OcpaArpuReporter.reportArpu();
            scheduleCheck(106, 5 * 60 * 1000);
        } else if (type == 108) {
            // ARPU is reported only when DateUtil.isCurrentHourInRange(23, 24) holds and
            // FastClickGuard.isFastClickTime(1500) is false. Either way the check reruns in an
            // hour (60 × 60 × 1000 = 3600000 ms).
            if (DateUtil.isCurrentHourInRange(23, 24) && !FastClickGuard.isFastClickTime(1500)) {
                OcpaArpuReporter.reportArpu();
            }
            scheduleCheck(108, 60 * 60 * 1000);
        } else if (type == 109) {
            // Types 109 and 110 run once and set no alarm.
            OcpaLtvReporter.reportLtv();
        } else if (type == 110) {
            // A missing event type or child type extra defaults to 0.
            OcpaEventReporter.tryReport(bundle.getInt("ocpa_event_type", 0), bundle.getInt("ocpa_event_child_type", 0));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the monitor started in onCreate and unregisters the receivers. Pending alarms stay
        // set and will start the service again.
        ServiceMonitor.getInstance().stop();
        unregisterReceivers(batteryReceiver);
        unregisterReceivers(secondReceiver);
    }

    public void setForegroundFlag() {
        this.foregroundActive = true;
    }

    public void clearForeground() {
        // Does nothing unless the flag is set; stopForeground(true) also removes the notification.
        if (!this.foregroundActive) {
            return;
        }
        this.foregroundActive = false;
        stopForeground(true);
    }

    /**
     * 需要时以指定通知作为前台服务运行，否则按通知开关更新前台状态。
     */
    public void updateForeground(boolean force, Notification notification, int notificationId) {
        boolean notificationEnabled = shouldRunForeground();
        // When neither force nor shouldRunForeground applies, startForeground is not called. The
        // flag then just mirrors whether the tool reports notifications enabled, and with no tool
        // it keeps its old value.
        if (force || notificationEnabled) {
            // startForeground needs a notification, so a null argument is replaced by a bare one
            // on the "the_weather_permanent" channel.
            if (notification == null) {
                notification = new NotificationCompat.Builder(BaseApplication.getContext(), "the_weather_permanent").build();
            }
            startForeground(notificationId, notification);

            this.foregroundActive = true;
        } else {
            INotificationToolService toolService = getNotificationTool();
            if (toolService != null) {
                this.foregroundActive = toolService.isNotificationEnabled();
            }
        }
    }

    /**
     * True only when notifications are off and the API level is at most 17; a missing notification
     * tool counts as notifications off.
     */
    public boolean shouldRunForeground() {
        INotificationToolService toolService = getNotificationTool();
        boolean notificationEnabled = toolService != null && toolService.isNotificationEnabled();
        if (!notificationEnabled && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        }

        return false;
    }

    /**
     * Every caller null-checks the result, so a missing notification module turns those features
     * off instead of failing.
     */
    private INotificationToolService getNotificationTool() {
        return (INotificationToolService) ARouter.getInstance().build("/notification/INotificationToolService").navigation();
    }

    private void registerBatteryReceiver() {
        batteryReceiver = new CMBaseReceiver() {
            @Override
            public void onPrepare(final Context context, final Intent intent) {
                if (intent != null) {
                    // The battery work is posted to BackgroundExecutor here, so the AppPrefs reads
                    // and writes do not run on the broadcast delivery thread.
                    BackgroundExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            String action = intent.getAction();
                            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                                // Integer percentage: level 45 with scale 50 gives 45 × 100 / 50 =
                                // 90. Division truncates, so level 1 of 3 gives 33. A missing
                                // level reads as 0 and a missing scale as 100.
                                int currentBatteryPercentage = level * 100 / scale;

                                // Prefs are written only when a value changed, which avoids a
                                // write on every battery broadcast.
                                if (AppPrefs.getInstance().getCurrentBatteryVoltage() != voltage) {
                                    AppPrefs.getInstance().setCurrentBatteryVoltage(voltage);
                                }
                                if (currentBatteryPercentage != AppPrefs.getInstance().getCurrentBatteryPercentage()) {
                                    AppPrefs.getInstance().setCurrentBatteryPercentage(currentBatteryPercentage);
                                }
                            }
                        }
                    });
                }
            }
        };

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        CMBroadcastManager.getInstance(getApplicationContext()).registerReceiver(batteryReceiver, iFilter);

    }

    /**
     * Skips null receivers and swallows unregister failures, so onDestroy completes even for a
     * receiver that was never registered.
     */
    private void unregisterReceivers(CMBaseReceiver... args) {
        for (CMBaseReceiver receiver : args) {
            if (receiver != null) {
                try {
                    CMBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 立即执行 107 检查并取消已有的 107 定时
     */
    public static void startScheduled107() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 107);
            BaseApplication.getContext().startService(intent);
            // startService only queues the command. When this runs on the main thread, as from
            // onCreate, the cancel therefore happens before onStartCommand sets the new
            // five-minute alarm. The same holds for 104, 105 and 106.
            cancelCheck(107);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即执行 104 检查并取消已有的 104 定时
     */
    public static void startScheduled104() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 104);
            BaseApplication.getContext().startService(intent);
            cancelCheck(104);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即执行 106 检查并取消已有的 106 定时
     */
    public static void startScheduled106() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 106);
            BaseApplication.getContext().startService(intent);
            cancelCheck(106);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即执行 105 检查并取消已有的 105 定时
     */
    public static void startScheduled105() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 105);
            BaseApplication.getContext().startService(intent);
            cancelCheck(105);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OCPA:ltv 上报，一次性
     */
    public static void startOneShot109() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 109);
            BaseApplication.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OCPA:ARPU 上报，23点到24点之间执行，之后每隔一个小时重新定时
     */
    public static void startOneShot108() {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 108);
            BaseApplication.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OCPA:上报事件
     */
    public static void sendOcpaEvent(int eventType, int eventChildType) {
        try {
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", 110);
            // Type 110 passes these two extras to OcpaEventReporter.tryReport.
            intent.putExtra("ocpa_event_type", eventType);
            intent.putExtra("ocpa_event_child_type", eventChildType);
            BaseApplication.getContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code checkType gives each type its own PendingIntent, and FLAG_CANCEL_CURRENT
     * replaces any earlier one, so a type never has two live alarms.
     */
    private static void scheduleCheck(int checkType, long intervalmillis) {
        if (BaseApplication.getContext() == null) {
            return;
        }
        Logger.log("PermanentService" + "------------开始计时" + ", checkType=" + checkType + ", intervalmillis=" + intervalmillis);
        Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
        intent.putExtra("cheOnAppUsageChangeExck_type", checkType);
        AlarmManager am = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(BaseApplication.getContext(), checkType, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The trigger is wall-clock time plus the interval in the RTC_WAKEUP base; 300000 ms puts
        // the alarm five minutes ahead.
        long triggerTime = System.currentTimeMillis() + intervalmillis;
        // M and later use setExactAndAllowWhileIdle so the alarm fires in Doze. Lollipop uses an
        // alarm clock entry and KitKat uses setExact. Below KitKat no alarm is set and the cycle
        // stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent), pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }
    }

    public static void cancelCheck(int checkType) {
        if (BaseApplication.getContext() == null) {
            return;
        }
        Logger.log("PermanentService" + "------------取消计时" + ", checkType=" + checkType);
        try {
            // Builds the same component and request code as scheduleCheck, so AlarmManager matches
            // and removes that type's alarm; extras take no part in the match.
            Intent intent = new Intent(BaseApplication.getContext(), PermanentService.class);
            intent.putExtra("cheOnAppUsageChangeExck_type", checkType);
            AlarmManager am = (AlarmManager) BaseApplication.getContext().getSystemService(Context.ALARM_SERVICE);
            PendingIntent pendingIntent = PendingIntent.getService(BaseApplication.getContext(), checkType, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
