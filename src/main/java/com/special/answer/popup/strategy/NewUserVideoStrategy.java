/*
 * Shows a full-screen interstitial ad when the interstitial switch is on and, except for special
 * popup types, the install is past the protection time and the configured interval since the last
 * in-app interstitial has passed. tryShow returns true once the ad request is issued; the ad's
 * outcome reaches the callback later.
 */
package com.special.answer.popup.strategy;

import android.app.Activity;

import com.cmcm.ad.AdPlacementIds;
import com.special.answer.config.AnswerCloudConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.popup.callback.PopupCallback;
import com.special.answer.popup.callback.PopupStrategy;
import com.special.answer.report.InterstitialAdReport;
import com.special.answer.reward.ad.RewardAdCallback;
import com.special.answer.reward.ad.RewardPopAdManager;
import com.special.common.base.AppPrefs;
import com.special.utils.Logger;

/**
 * 策略：全屏插屏1-全屏视频广告
 */
public class NewUserVideoStrategy extends AbstractPopupStrategy implements PopupStrategy {
    private static final String TAG = "h";
    private int popupType;

    @Override
    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean tryShow(Activity activity, int popupType, int extra) {
        // Stored because checkConditions reads the type from this field.
        this.popupType = popupType;

        if (!checkConditions()) {
            return false;
        }

        InterstitialAdReport.reportInterstitial((byte) 1, 1);
        RewardPopAdManager.showInterstitialActivity(AdPlacementIds.getInterstitialPlacementId(), activity, new RewardAdCallback() {

            @Override
            public void onShown() {
                // Counts each shown interstitial in preferences.
                AnswerPrefs.getInstance().setTimedInsertScreenIndex(AnswerPrefs.getInstance().getTimedInsertScreenIndex() + 1);
                //记录展示时间
                long currentTime = System.currentTimeMillis();
                AnswerPrefs.getInstance().setAppInsideInterstitialAdShowTime(System.currentTimeMillis());

                // This later write wins, so the stored show time ends up one second before now.
                AnswerPrefs.getInstance().setAppInsideInterstitialAdShowTime(currentTime - 1000);
            }

            @Override
            public void onFinished(boolean success) {
                // An ad finishing, successful or not, is reported as failed, which in PopupManager
                // only stamps the shown time.
                if (callback != null) {
                    callback.onPopupFailed();
                }
            }

            @Override
            public void onNoAd() {
                // With no ad, finished is reported, which in PopupManager moves on to the next
                // strategy.
                if (callback != null) {
                    callback.onPopupFinished();
                }
            }

        }, (byte) 6);
        return true;
    }

    private boolean checkConditions() {
        if (!AnswerCloudConfig.isCyInterstitialEnabled()) { //功能开关
            return false;
        }

        if (isSpecialType(this.popupType)) {
            return true;
        }

        if (this.isNewUser()) {
            Logger.logWarn(TAG, "端内插屏 is new user");
            return false;
        }

        if (!this.isInInterval()) {
            return false;
        }

        if (this.isThirdType(this.popupType)) {

        }
        return true;
    }

    /**
     * 新用户保护
     * 1-true:新用户 2-false:老用户
     */
    private boolean isNewUser() {
        final int protectTime = AnswerCloudConfig.getCyInterstitialProtectionTime();
        long installTime = AppPrefs.getInstance().getNewUserInstallTime();

        Logger.logWarn(TAG, "端内插屏 新用户保护时间:" + protectTime + "(秒) 当前时间：" + System.currentTimeMillis() + " 安装时间：" + installTime);
        // A missing install time counts as a new user.
        if (installTime == 0)
            return true;

        // The user counts as old only once more than protectTime seconds have passed: protectTime
        // 3600 and 4000 s since install gives false.
        return System.currentTimeMillis() - installTime > protectTime * 1000 ? false : true;
    }

    /**
     * 是否在间隔期
     */
    private boolean isInInterval() {
        final long currentTime = System.currentTimeMillis();
        final int intervalSeconds = AnswerCloudConfig.getCyInterstitialInterval();
        long lastTime = AnswerPrefs.getInstance().getAppInsideInterstitialAdShowTime(); //上次端内插屏展示时间
        // With a 30 s interval and the last show 20 s ago, 20000 < 30000 so the check fails; a
        // zero last time passes.
        if (currentTime - lastTime < intervalSeconds * 1000) {
            Logger.logWarn(TAG, "端内插屏 is in timeInterval");
            return false;
        }
        return true;
    }
}
