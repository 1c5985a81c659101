/*
 * Wraps a loaded GMRewardAd so the shared RewardAdBase flow can show it, price it and expire it.
 * The constructor builds bidding data that serves as a fallback price. show installs one SDK
 * listener that forwards events to the current RewardAdShowListener and adds counting and popup
 * reporting, then marks the instance finished so isAvailable rejects it afterwards. The price
 * getters read the SDK's show-time eCPM info and fall back to an empty string or zero when it is
 * missing.
 */
package com.cmcm.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.cmcm.ad.bidding.AdCpmBean;
import com.cmcm.ad.bidding.CpmBeanFactory;
import com.cmcm.ad.newuser.AdPrefs;
import com.cmcm.ad.report.PopupReport;
import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.request.reward.RewardVideoManager;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.RewardAdShowListener;

public class GmRewardAd extends RewardAdBase {
    private RewardAdShowListener rewardListener;
    private AdEventListener adListener;
    private final GMRewardAd gmAd;
    /**
     * Bidding price data built once from the slot and the SDK ad; getEcpm uses it only when the
     * show-time eCPM parses to zero or less.
     */
    private AdCpmBean ecpmHelper;
    /**
     * Set on the first reward click, so the download watch and the click popup report run at most
     * once per instance, however many clicks follow.
     */
    private boolean rewarded;

    @Override
    public void setAdListener(AdEventListener listener) {
        adListener = listener;
    }

    @Override
    public void setRewardListener(RewardAdShowListener listener) {
        rewardListener = listener;
    }

    public GmRewardAd(String slotId, String tag, GMRewardAd ad) {
        super(slotId, tag, 0);
        gmAd = ad;
        // Type 0 is passed here, which RewardAdBase normalizes to 1.
        ecpmHelper = CpmBeanFactory.fromGromoreAd(slotId, ad);
    }

    @Override
    public String getNetworkSlotId(){
        if(gmAd == null){
            return "";
        }
        GMAdEcpmInfo ecpmInfo = gmAd.getShowEcpm();
        if(ecpmInfo == null){
            return "";
        }
        return ecpmInfo.getAdNetworkRitId();
    }

    @Override
    public String getEcpm() {
        if (gmAd == null) {
            return "";
        }
        GMAdEcpmInfo ecpmInfo = gmAd.getShowEcpm();
        if (ecpmInfo == null) {
            return "";
        }
        // Examples with bidding data present: "12.5" is returned as is, and "0" or "-1" returns
        // the bidding effective cpm. A value that fails to parse throws, is caught, and is
        // returned unchanged.
        String ecpm = ecpmInfo.getPreEcpm();
        try{
            // 展示 ecpm 不大于 0 时改用竞价数据中的价格
            if(ecpmHelper != null && Float.parseFloat(ecpm) <= 0){
                return ecpmHelper.getEffectiveCpm();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
        return ecpm;
    }

    @Override
    public void show(Activity activity) {
        if (gmAd == null) {
            return;
        }
        RewardVideoManager.getInstance().tryShowReward(true);
        // Each callback reads rewardListener and adListener when it fires, not when show runs, so
        // listeners set after show still receive later events.
        gmAd.setRewardAdListener(new GMRewardedAdListener() {

            @Override
            public void onRewardedAdShow() {
                if (rewardListener != null) {
                    rewardListener.onShow();

                    // The count and the action 7 report sit inside the null check, so both are
                    // skipped when no reward listener is set.
                    AdPrefs.getInstance().incrementGroMoreTtVideoCount();
                    // Reports only when the manager allows it and getAdPlatformCode gives 10,
                    // which is SDK network platform id 1.
                    if (RewardVideoManager.getInstance().shouldShowReward(true)
                            && getAdPlatformCode() == 10) {
                        new PopupReport()
                                .setAction((byte) 7)
                                .report();
                    }
                }
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                if (rewardListener != null) {
                    rewardListener.onError(adError.code, adError.message);
                }
            }

            @Override
            public void onRewardClick() {
                if (rewardListener != null) {
                    rewardListener.onClick();
                }
                // Every click is forwarded above, including repeats; only the reporting and
                // download watch below are limited to the first click.
                if (rewarded) {
                    return;
                }

                if (RewardVideoManager.getInstance().shouldShowReward(true)
                        && getAdPlatformCode() == 10) {
                    new PopupReport()
                            .setAction((byte) 8)
                            .report();
                }

                // Passes adListener as it stands at click time, which is null if setAdListener was
                // never called.
                RewardVideoManager.getInstance().startDownloadWatch(adListener);
                rewarded = true;
            }

            @Override
            public void onRewardedAdClosed() {
                if (rewardListener != null) {
                    rewardListener.onClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardListener != null) {
                    rewardListener.onComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (rewardListener != null) {
                    // Video errors carry no SDK detail, so a fixed code 500 and an empty message
                    // are sent.
                    rewardListener.onError(500, "");
                }
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                if (rewardListener != null) {
                    // The amount is cast to int before forwarding, so any fractional part is
                    // dropped.
                    rewardListener.onReward(rewardItem.rewardVerify(), (int) rewardItem.getAmount(), rewardItem.getRewardName());
                }
            }

            @Override
            public void onSkippedVideo() {
                if (rewardListener != null) {
                    rewardListener.onSkip();
                }
            }
        });

        gmAd.showRewardAd(activity);
        // Marked finished right after handing off to the SDK, whether or not the show succeeds, so
        // isAvailable returns false from then on.
        markFinished();
    }

    /**
     * 根据展示 eCPM 计算价格等级（eCPM / 100）
     */
    @Override
    public int getPriceLevel() {
        if (gmAd == null) {
            return 0;
        }
        GMAdEcpmInfo ecpmInfo = gmAd.getShowEcpm();
        if (ecpmInfo == null) {
            return 0;
        }
        String ecpm = ecpmInfo.getPreEcpm();
        try {
            float value = Float.parseFloat(ecpm);
            // Example: "350.5" gives 3 and "99" gives 0; negative values are clamped to 0.
            return value < 0 ? 0 : (int) (value / 100);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void destroy() {
        super.destroy();
        if (gmAd != null) {
            gmAd.destroy();
        }
    }

    @Override
    public boolean isAvailable(boolean strict) {
        if (isFinished()) {
            return false;
        }
        // A ready SDK ad counts as usable at any age; the time windows below apply only when the
        // SDK does not report ready.
        if (gmAd != null
                && gmAd.isReady()) {
            return true;
        }
        // Strict mode needs both creation and the first show within BID_CACHE_MILLIS; lenient mode
        // needs only creation within it.
        return strict ? isRecentlyShown() : isCreatedRecently();
    }

    private boolean isCreatedRecently() {
        return System.currentTimeMillis()
                - getCreateTime() < AdCacheConfig.BID_CACHE_MILLIS;
    }

    /**
     * getShowTime is 0 until recordShowTime runs, and in that case the elapsed value is the whole
     * current clock reading.
     */
    private boolean isRecentlyShown() {
        return isCreatedRecently()
                && System.currentTimeMillis()
                - getShowTime() < AdCacheConfig.BID_CACHE_MILLIS;
    }

    /**
     * 返回广告网络对应的平台编号，未知时返回 -1
     */
    public int getAdPlatformCode() {
        if (gmAd == null) {
            return -1;
        }
        // Maps the SDK network platform id 1 to 10, 3 to 11, 7 to 14 and 6 to 15. Any other id
        // gives -1, as does a null ad.
        switch (gmAd.getAdNetworkPlatformId()) {
            case 1:
                return 10;
            case 3:
                return 11;
            case 7:
                return 14;
            case 6:
                return 15;
            default:
                break;
        }
        return -1;
    }

    @Override
    public byte getPlatformCode() {
        return 6;
    }

    @Override
    public int getSdkId() {
        return 8009;
    }

    @Override
    public String getPackageName() {
        return "com.tt.ms.ad";
    }

    @Override
    public int getAdStyle(){
        return 5;
    }
}
