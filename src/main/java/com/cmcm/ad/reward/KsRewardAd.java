/*
 * Adapts a KsRewardVideoAd to RewardAdBase. The constructor fixes the play settings, and
 * setRewardListener registers an SDK interaction listener that maps its events onto a
 * RewardAdShowListener. show plays the ad and marks the instance finished.
 */
package com.cmcm.ad.reward;

import android.app.Activity;

import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.special.utils.Logger;

/**
 * 快手激励视频
 */
public class KsRewardAd extends RewardAdBase {
    private KsRewardVideoAd ksAd;
    private KsVideoPlayConfig playConfig;
    /** 是否是横屏播放*/
    private boolean landscape;

    public KsRewardAd(String slotId, String tag, KsRewardVideoAd ksAd, boolean landscape) {
        super(slotId, tag, 0);
        this.ksAd = ksAd;
        this.landscape = landscape;

        // Built once per instance: orientation comes from the constructor flag, and sound always
        // starts disabled.
        playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(landscape)
                .videoSoundEnable(false)
                .build();
    }

    @Override
    public void setRewardListener(RewardAdShowListener listener) {
        // With no ad, or an ad the SDK reports as disabled, nothing is registered and the listener
        // receives no events.
        if (ksAd == null
                || !ksAd.isAdEnable()) {
            return;
        }
        ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.d("ks 激励视频⼴告点击");
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onPageDismiss() {
                Logger.d("ks 激励视频⼴告关闭");
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                Logger.d("ks 激励视频⼴告播放出错");
                if (listener != null) {
                    // The extra int becomes the message text; for example, extra 3 sends "3".
                    listener.onError(code, extra + "");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                Logger.d("ks 激励视频⼴告播放完成");
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onVideoPlayStart() {
                Logger.d("ks 激励视频⼴告播放开始");
                if (listener != null) {
                    // Play start is what this adapter reports as a show.
                    listener.onShow();
                }
            }

            @Override
            public void onVideoSkipToEnd(long position) {

            }

            @Override
            public void onRewardVerify() {
                Logger.d("ks 激励视频⼴告获取激励");
                if (listener != null) {
                    // The SDK gives no amount or name here, so a valid reward is sent with amount
                    // 0 and a null name.
                    listener.onReward(true, 0, null);
                }
            }

            @Override
            public void onRewardStepVerify(int stepType, int stepStatus) {

            }
        });
    }
    @Override
    public void setAdListener(AdEventListener listener) {

    }

    @Override
    public void show(Activity activity) {
        if (ksAd != null) {
            ksAd.showRewardVideoAd(activity, playConfig);
        }
        // Marked finished even when there is no SDK ad, so the instance is never offered again.
        markFinished();
    }

    @Override
    public String getEcpm() {
        if (ksAd == null) {
            return "";
        }
        // The SDK value is turned into text as it is, with no fallback price.
        return String.valueOf(ksAd.getECPM());
    }

    @Override
    public boolean isAvailable(boolean strict) {
        if (isFinished()) {
            return false;
        }
        // strict is ignored: apart from the finished flag, only the SDK's enable state counts,
        // with no age window.
        return ksAd.isAdEnable();
    }

    @Override
    public byte getPlatformCode() {
        return 7;
    }

    @Override
    public int getSdkId() {
        return 5201;
    }

    @Override
    public String getPackageName() {
        return "com.ks.ad";
    }

    @Override
    public int getAdStyle(){
        return 0;
    }
}
