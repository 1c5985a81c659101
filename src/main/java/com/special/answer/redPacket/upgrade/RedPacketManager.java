/*
 * Process-wide gatekeeper for the in-app red packet flow, called from RedPacketTimer. tryShow
 * rejects a call when the feature switch is off, a packet is already showing, the last close was
 * too recent, the network is down or an avoided dialog is up. Otherwise it keeps a weak reference
 * to the activity and hands off to RedPacketConditionChecker. showing becomes true at hand-off and
 * is cleared only by markClosed, which also sets lastShownTime to now.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;
import android.content.Context;

import com.special.answer.config.AnswerCloudConfig;
import com.special.base.application.BaseApplication;
import com.special.config.FeatureSwitch;
import com.special.utils.DebugLog;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * @Des      管理类
 */
public class RedPacketManager {

    private boolean showing = false;

    /**
     * Stays 0 until the first markClosed, so the interval check is skipped before any packet has
     * closed; it records the close time, not the show time.
     */
    private long lastShownTime = 0;
    private static long popupIntervalMillis = 60 * 1000;

    private WeakReference<Activity> activityRef;

    private boolean avoidDialogShowing = false;

    public RedPacketManager() {
        // Runs once, when the singleton holder is first loaded, so later config changes are not
        // picked up; the config value is in seconds.
        popupIntervalMillis = AnswerCloudConfig.getInfunMinTimeInterval() * 1000L;
    }

    private void resetState() {
        this.showing = false;
        this.lastShownTime = System.currentTimeMillis();
        this.avoidDialogShowing = false;
    }

    public static RedPacketManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RedPacketManager INSTANCE = new RedPacketManager();
    }

    public boolean tryShow(Activity activity) {
        if (!FeatureSwitch.isEnabled()) {
            DebugLog.logVerbose("RedPacket", "OEM 关闭");
            return false;
        }

        if (showing) {
            DebugLog.logVerbose("RedPacket", "正在显示");
            return false;
        }

        if (isWithinInterval()) {
            DebugLog.logVerbose("RedPacket", "两次外置弹出 间隔时间太短");
            return false;
        }

        if (!isNetworkAvailable()) {
            return false;
        }

        if (isAvoidDialogShowing()) {
            DebugLog.logVerbose("RedPacket", "规避的弹窗正在显示");
            return false;
        }

        activityRef = new WeakReference<>(activity);

        return showDialog();
    }

    private boolean showDialog() {
        if (activityRef == null || activityRef.get() == null) {
            showing = false;
            return false;
        }

        showing = true;

        RedPacketConditionChecker conditionChecker = new RedPacketConditionChecker();
        // The checker's result is ignored and true is returned either way; when the checker
        // declines, it calls markClosed itself.
        conditionChecker.tryShow(activityRef.get());
        return true;
    }

    private boolean isAvoidDialogShowing() {
        return avoidDialogShowing;
    }

    private boolean isWithinInterval() {
        long currentTime = System.currentTimeMillis();
        // Example with a 60 s interval: closed at 100000 ms, now 150000 gives 90000 <= 100000, so
        // still within the interval.
        if (lastShownTime != 0 && currentTime - popupIntervalMillis <= lastShownTime) {
            return true;
        }
        return false;
    }

    private boolean isNetworkAvailable() {
        Context context = BaseApplication.getContext();
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable) {
            Logger.warn("RedPacket", "端内插屏-网络不可用");
            return false;
        }
        return true;
    }

    public void markClosed() {
        resetState();
    }

    public void setAvoidDialogShowing(boolean avoidDialogShowing) {
        this.avoidDialogShowing = avoidDialogShowing;
    }
}
