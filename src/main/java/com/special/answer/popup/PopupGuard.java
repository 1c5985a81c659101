/*
 * Supplies the shared pre-checks for in-app popups: a feature switch, a minimum interval since the
 * last shown popup, and network availability. markShown clears the showing flag and records the
 * time that isInCooldown compares against.
 */
package com.special.answer.popup;

import com.special.base.application.BaseApplication;
import com.special.answer.config.AnswerCloudConfig;
import com.special.config.FeatureSwitch;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;

/**
 * 前置拦截器
 */
public class PopupGuard {
    private static final String TAG = "a";
    /**
     * Static, so each new instance overwrites it from config, converting seconds to milliseconds;
     * 60000 applies until then.
     */
    private static long intervalMillis = 60000L;
    private long lastShownTime = 0;

    protected boolean showing = false;

    public PopupGuard() {
        intervalMillis = AnswerCloudConfig.getInfunMinTimeInterval() * 1000;
    }

    /**
     * OEM开关
     */
    protected boolean isOemEnabled() {
        return FeatureSwitch.isEnabled();
    }

    /**
     * 距上次展示是否还未超过最小间隔
     */
    protected boolean isInCooldown() {
        long now = System.currentTimeMillis();
        // Cooldown holds only after a first show: with a 60000 interval, last show at 100000 and
        // now 150000, 90000 <= 100000 gives true.
        return lastShownTime != 0 && now - intervalMillis <= lastShownTime;
    }

    protected boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            Logger.logWarn(TAG, "端内插屏-网络不可用");
            return false;
        }
        return true;
    }

    public void markShown() {
        showing = false;
        lastShownTime = System.currentTimeMillis();
    }
}
