/*
 * Adapts a RewardVideoAd to RewardAdBase through an AdManager from TtAdFactory. Both listener
 * setters bind to that manager together with the wrapped source. show delegates to the manager and
 * marks the instance finished. Availability depends only on age measured against
 * SHORT_CACHE_MILLIS.
 */
package com.cmcm.ad.reward;

import android.app.Activity;

import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.i.report.RangeAdReport;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.AdManager;
import com.cmcm.ad.reward.callback.RewardAdShowListener;
import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.cmcm.ad.third_ad.toutiao.TtAdFactory;

public class TtRewardAd extends RewardAdBase {
    private RewardVideoAd source;
    private AdManager manager;
    private String slot;
    public TtRewardAd(String slotId, String tag, int type, RewardVideoAd nativeAd) {
        super(slotId, tag, type);
        source = nativeAd;
        // A new manager for each instance; every later call on this wrapper goes through it.
        manager = TtAdFactory.createInteractionAdInfo();
    }

    @Override
    public void setRewardListener(RewardAdShowListener listener) {
        // Binds a forwarding listener rather than the caller's own, so clicks can also be
        // range-reported; each other event is passed straight on.
        manager.bind(
                new RewardAdShowListener() {
                    @Override
                    public void onShow() {
                        listener.onShow();
                    }

                    @Override
                    public void onClick() {
                        listener.onClick();

                        // Reported after the caller's onClick, with the fixed values 1 and 1 and
                        // the slot field.
                        RangeAdReport.report(
                                1,
                                1,
                                slot);
                    }

                    @Override
                    public void onClose() {
                        listener.onClose();
                    }

                    @Override
                    public void onReward(boolean isRewardValid, int amount, String name) {
                        // Runs the base listener's own onReward before forwarding, so that
                        // behavior is kept.
                        super.onReward(isRewardValid, amount, name);
                        listener.onReward(isRewardValid, amount, name);
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }

                    @Override
                    public void onSkip() {
                        if(listener != null){
                            listener.onSkip();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        listener.onError(code, message);
                    }

                },
                source
        );
    }

    @Override
    public void setAdListener(AdEventListener listener) {
        manager.bind(listener, source);
    }

    @Override
    public void show(Activity activity) {
        manager.show(activity);
        // Marked finished right after delegating, so isAvailable returns false afterwards.
        markFinished();
    }

    @Override
    public int getAdStyle(){
        int adId = manager.getPriority();
        // Maps manager priority 2 to 3, 4 to 1 and 3 to 2; any other value gives 5.
        switch(adId){
            case 2:
                return 3;
            case 4:
                return 1;
            case 3:
                return 2;
            default:
                return 5;
        }
    }

    @Override
    public String getEcpm() {
        // This adapter has no price to give, so the eCPM is always empty.
        return "";
    }

    @Override
    public boolean isAvailable(boolean strict) {
        if (isFinished()) {
            return false;
        }
        // Strict mode needs creation and the first show both inside SHORT_CACHE_MILLIS; lenient
        // mode needs a source and creation inside it.
        return strict ? isSourceFresh() : isSourceValid();
    }

    private boolean isSourceValid() {
        // 激励视频是否超过时长
        return source != null
                && System.currentTimeMillis()
                - getCreateTime() < AdCacheConfig.SHORT_CACHE_MILLIS;
    }

    /**
     * Before recordShowTime runs, getShowTime is 0, so the elapsed value is the whole current
     * clock reading.
     */
    private boolean isSourceFresh() {
        return isSourceValid()
                && System.currentTimeMillis()
                - getShowTime() < AdCacheConfig.SHORT_CACHE_MILLIS;
    }


    @Override
    public byte getPlatformCode() {
        return 3;
    }

    @Override
    public int getSdkId() {
        return 8009;
    }

    @Override
    public String getPackageName() {
        return "com.tt.ad";
    }
}
