/*
 * Keeps a notification with id 4097 on screen and refreshes it on a timer; it shows the app name
 * plus balance and counts read from MMKV. start consults PermanentToolChecker and starts
 * RefreshTimer. On each tick the checker is consulted again, and the result either reposts through
 * scheduleRefresh and show or stops and cancels. show builds a RemoteViews notification, posts it
 * either as a plain notification or by making the bound PermanentService foreground, and reports a
 * show event. Posting and cancelling share foregroundShown and serviceRef and are synchronized;
 * taps return through handleIntent.
 */
package com.special.notification.ongoing;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.special.base.application.BaseApplication;
import com.special.base.process.AppProcessInfo;
import com.special.base.service.PermanentService;
import com.special.config.FeatureSwitch;
import com.special.common.base.MmkvStore;
import com.special.notification.NotificationConfig;
import com.special.notification.R;
import com.special.notification.ongoing.stats.PermanentClickEvent;
import com.special.notification.ongoing.stats.PermanentShowEvent;
import com.special.notification.ongoing.util.RefreshTimer;
import com.special.notification.ongoing.util.ToolInitializer;
import com.special.utils.DeviceUtil;
import com.special.utils.LazyValue;
import com.special.utils.PackageUtil;
import com.special.utils.StringUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PermanentNotificationManager {

    /**
     * Overwritten by every buildNotification, so it holds the type of the last built notification;
     * 501 selects the small layout, anything else the big one.
     */
    public static int layoutType = 501; //默认小布局类型

    /**
     * create supplies the instance getInstance returns; because the constructor is private, this
     * is the only place one is made.
     */
    private static LazyValue<PermanentNotificationManager> instanceFactory = new LazyValue<PermanentNotificationManager>() {
        @Override
        protected PermanentNotificationManager create() {
            return new PermanentNotificationManager();
        }
    };

    /**
     * Set when a post takes the foreground path. cancelNotification clears it only after it has
     * reached the service.
     */
    private boolean foregroundShown = false;
    /**
     * Soft, so the manager does not pin the service. Once it is cleared, startForegroundCompat
     * returns false and posting falls back to notify.
     */
    private SoftReference<PermanentService> serviceRef = null;
    private RefreshTimer refreshTimer = null;
    /**
     * Sent as extra_tool_id in the tap intent and matched in handleIntent. It also fills every
     * slot of the show event.
     */
    private int toolId = 1; /* answer tool */

    private PermanentNotificationManager() {
        refreshTimer = new RefreshTimer();
        // Runs on each tick. While the checker allows it, the interval is re-read and the
        // notification reposted; otherwise stop cancels it, so a switch turned off takes effect on
        // the next tick.
        refreshTimer.setCallback(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                if (PermanentToolChecker.shouldShow()) {
                    scheduleRefresh();
                } else {
                    stop();
                }
            }
        });
    }

    public static PermanentNotificationManager getInstance() {
        return instanceFactory.get();
    }

    public void start() {
        AppProcessInfo.check();

        // When the checker refuses, the timer never starts and nothing is posted.
        if (!PermanentToolChecker.shouldShow()) {
            return;
        }

        // triggerNow runs the task at once, so the first post does not wait a full interval.
        refreshTimer.start();
        refreshTimer.triggerNow();
    }

    public void stop() {
        AppProcessInfo.check();
        // stop is also what the timer callback calls once the checker refuses.
        refreshTimer.stop();
        cancelNotification();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void scheduleRefresh() {
        // Read from remote config on every tick, default 0. Values above 5000 are used as is (e.g.
        // 600000); 5000 or less, including 0, falls back to 3600000.
        long time = NotificationConfig.getLongValue(9, "section_notification_refresh_time", "notification_tools_refresh_time", 0L);
        if (time != 0 && time > 5000L) {
            refreshTimer.setInterval(time);
        } else {
            refreshTimer.setInterval(3600000);
        }
        show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void show() {
        // While FeatureSwitch is off, nothing is built, posted or reported.
        if (!FeatureSwitch.isEnabled()) {
            return;
        }
        Notification notification = buildNotification();
        postNotification(notification);

        // One show event per post, with toolId in all five slots.
        PermanentShowEvent.create((byte) 1,
                (byte) 99,
                toolId, toolId, toolId, toolId, toolId).report();
    }

    private CharSequence getAppName() {
        String pkgName = BaseApplication.getContext().getPackageName();
        return PackageUtil.getAppLabel(BaseApplication.getContext(), pkgName);
    }

    private CharSequence buildContentText() {
        // Each value defaults to 0 when the key is absent.
        int coin = MmkvStore.getInstance().getMmkv().getInt("key_answer_balance", 0),
                correctnum = MmkvStore.getInstance().getMmkv().getInt("key_answer_correctnum", 0),
                nextwithdrawnode = MmkvStore.getInstance().getMmkv().getInt("key_answer_nextwithdrawnode", 0);
        android.util.Log.i("notification123", "coin=" + coin + ", correctnum=" + correctnum + ", nextwithdrawnode=" + nextwithdrawnode);

        // The balance is divided by 100 before formatting (e.g. 1234 becomes 12.34), then 元 is
        // appended.
        String coinStr = StringUtils.formatTwoDecimals((float) coin / 100.0F) + "元";
        // Shows the remaining count, e.g. nextwithdrawnode 30 and correctnum 12 give "18".
        String correctnumStr = String.valueOf(nextwithdrawnode - correctnum);
        Context context = BaseApplication.getContext();
        String text = context.getResources().getString(R.string.notification_tool_item_answer, coinStr, correctnumStr);
        // Spans go on the first occurrence of each value. indexOf gives -1 when a value is absent
        // from the resource text, and setSpan rejects that range with an exception.
        int fromIndex = text.indexOf(coinStr);
        int fromIndexTwo = text.indexOf(correctnumStr);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Two span objects are needed because attaching one span instance a second time would move
        // it rather than add a range.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, R.style.style_noti_text);
        TextAppearanceSpan textAppearanceSpan2 = new TextAppearanceSpan(context, R.style.style_noti_text);
        spannableString.setSpan(textAppearanceSpan, fromIndex, fromIndex + coinStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(textAppearanceSpan2, fromIndexTwo, fromIndexTwo + correctnumStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private Notification buildNotification() {
        final Context context = BaseApplication.getContext();
        // The channel is created on every build; this id keeps the default name and low
        // importance.
        NotificationChannelHelper.createChannel(context, "notification_channelid_answer_permanent");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_channelid_answer_permanent");
        builder.setSmallIcon(R.drawable.main_icon_36_white);
        // VISIBILITY_SECRET keeps the notification off the secure lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);

        RemoteViews mRemotelv;
        layoutType = computeLayoutType();
        if (layoutType == 501) {
            mRemotelv = new RemoteViews(context.getPackageName(), R.layout.not_tool_answer_layout);
        } else {
            mRemotelv = new RemoteViews(context.getPackageName(), R.layout.not_tool_answer_layout_big);
        }
        // Both layouts must contain these view ids. The text is rebuilt from MMKV on every build,
        // so shown values change only when the notification is reposted.
        mRemotelv.setTextViewText(R.id.notif_switch_tv2, getAppName());
        mRemotelv.setTextViewText(R.id.notif_switch_tv3, buildContentText());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // A tap starts PermanentService carrying the tool id under extra_tool_id, the key
        // handleIntent reads. setPackage keeps the intent within this app.
        Intent intent = new Intent(context, PermanentService.class);
        intent.putExtra("cheOnAppUsageChangeExck_type", 101);
        intent.putExtra("extra_tool_id", toolId);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = null;
        try {
            // Request code 1 with FLAG_CANCEL_CURRENT replaces the previous pending intent on
            // every build. If creation throws, null is used and taps do nothing.
            pendingIntent = PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Exception e) {
        }
        builder.setContentIntent(pendingIntent);
        // The same intent is bound to the whole row and to a second view so both respond.
        mRemotelv.setOnClickPendingIntent(R.id.big_view_switcher_row_layout, pendingIntent);
        mRemotelv.setOnClickPendingIntent(R.id.notif_switch_pt2, pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        // With setOnlyAlertOnce, DEFAULT_ALL sound and vibration fire only on the first post;
        // timer reposts under the same id stay silent.
        builder.setOnlyAlertOnce(true);

        Notification notification = builder.build();
        try {
            // On API 16 to 25 the public priority field is set to -1 after build, replacing the
            // PRIORITY_HIGH given to the builder. On other levels FLAG_HIGH_PRIORITY is read
            // reflectively and OR'd into flags. Reflection failures are ignored, and the
            // notification keeps its built values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Field field = Notification.class.getField("priority");
                int value = -1;
                field.setInt(notification, value);
            } else {
                // FLAG_HIGH_PRIORITY = 0x00000080;
                notification.flags |= Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY").getInt(null);
            }
        } catch (Exception e) {
        }
        // Flags, time and content view are changed after build, so they override what the builder
        // produced; contentView becomes the RemoteViews made above.
        notification.flags |= 0x00000020;
        notification.when = System.currentTimeMillis();
        notification.contentView = mRemotelv;
        return notification;
    }

    private int computeLayoutType() {
        // Above API 27 and not on a Xiaomi device the result is 502, the big layout; otherwise it
        // is 501.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !DeviceUtil.isXiaomi()) {
            return 502;
        } else {
            return 501;
        }
    }

    public void handleIntent(Bundle bundle) {
        // The status bar collapses even when the bundle is null or carries another tool id.
        ToolInitializer.collapseStatusBar(BaseApplication.getContext());

        if (bundle == null) {
            return;
        }
        // The local toolId shadows the field; a missing extra reads as 0 and is ignored.
        int toolId = bundle.getInt("extra_tool_id", 0);
        if (toolId == 0) {
            return;
        }

        // Only this notification's own tool id reports a click and opens the splash screen with
        // comefrom 104. Other non-zero ids do nothing further.
        if (toolId == this.toolId) {
            PermanentClickEvent.create((byte) 1,
                    (byte) 99,
                    this.toolId).report();

            ARouter.getInstance().build("/splash/SplashActivity").withInt("comefrom", 104).navigation();
        }
    }

    /**
     * Synchronized with cancelNotification because both read and write foregroundShown and use the
     * service.
     */
    private synchronized void postNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Notify-only mode and that one device model bypass the foreground path.
            if (FeatureSwitch.isNotifyOnly() || Build.MODEL.equalsIgnoreCase("vivo X9Plus")) {
                manager.notify(4097, notification);
            } else {
                // Falls back to notify when no service is reachable or the reflective call fails.
                if (!startForegroundCompat(4097, notification)) {
                    manager.notify(4097, notification);
                }
                // Set even after the fallback notify, so a later cancel also releases the
                // service's foreground state.
                foregroundShown = true;
                if (serviceRef != null) {
                    serviceRef.get().setForegroundFlag();
                }
            }
        } catch (Exception e) {
            // Any failure, including one from setForegroundFlag, is printed and the post is not
            // retried.
            e.printStackTrace();
        }
    }

    public void setService(PermanentService service) {
        // Replaces any previously bound service.
        serviceRef = new SoftReference<>(service);
    }

    /**
     * 通过反射机制调用Service的startForeground()方法，将Service变为前台Service
     *
     * @param notification 用于显示在通知栏中的Notification对象
     * @return 通过反射机制成功调用Service的startForeground()方法返回true，否则返回false
     */
    private boolean startForegroundCompat(int id, Notification notification) {
        if (serviceRef != null) {
            Service service = serviceRef.get();
            if (service != null) {
                Method method = null;
                try {
                    Class<?>[] forParamsClasses = new Class<?>[2];
                    forParamsClasses[0] = int.class;
                    forParamsClasses[1] = Notification.class;
                    // getMethod finds the public startForeground(int, Notification) that Service
                    // declares, so any subclass matches. true is returned once invoke completes
                    // without throwing.
                    method = service.getClass().getMethod("startForeground", forParamsClasses);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (method != null) {
                    try {
                        Object[] forParamsObjects = new Object[2];
                        forParamsObjects[0] = id;
                        forParamsObjects[1] = notification;
                        method.invoke(service, forParamsObjects);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    private synchronized void cancelNotification() {
        NotificationManager manager = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            try {
                // The notification is cancelled by id whichever path posted it.
                manager.cancel(4097);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The service is only touched when the foreground path ran.
        if (!foregroundShown) {
            return;
        }

        // If the reference was cleared, foregroundShown stays true and the next cancel tries
        // again.
        if (serviceRef != null) {
            PermanentService service = serviceRef.get();
            if (service != null) {
                // Above API 17, clearForeground is used; otherwise updateForeground gets id 4098
                // and no notification.
                if (Build.VERSION.SDK_INT > 17) {
                    service.clearForeground();
                } else {
                    service.updateForeground(true, null, 4098);
                }
                foregroundShown = false;
            }
        }
    }
}
