/*
 * Preloads a reward video through the SDK's RewardVideoAD using the application context. On load
 * it hands back a GdtAdSource, which shows through that same SDK object. A single SDK listener
 * serves both phases: before onADLoad its errors go to the load callback, and afterwards they go
 * to the show listener stored by GdtAdSource.setRewardListener. The rewardAd and listener fields
 * are shared by every GdtAdSource this loader creates, so a new doLoad replaces the SDK object
 * that an earlier ad would show.
 */
package com.cmcm.ad.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.special.base.application.BaseApplication;

import com.cmcm.ad.request.AdCacheConfig;
import com.cmcm.ad.reward.RewardAdBase;
import com.cmcm.ad.reward.callback.AdEventListener;
import com.cmcm.ad.reward.callback.AdLoadCallback;
import com.cmcm.ad.reward.callback.RewardAdShowListener;

import java.util.Map;

/**
 * 描述：广点通 激励视频预加载
 */
public class GdtRewardLoader extends BaseRewardVideoAdManager {


    /**
     * The latest SDK ad; GdtAdSource's show, getAdStyle and getEcpm all read it.
     */
    private RewardVideoAD rewardAd;
    /**
     * Set through GdtAdSource.setRewardListener; each SDK show event is forwarded to it only when
     * it is non-null.
     */
    private RewardAdShowListener listener;

    // 媒体 PlaceId
    private String mPlaceId;

    // ParameterId 用于请求广告
    private String mParameterId;

    public GdtRewardLoader(String id, String parameterId) {
        mPlaceId = id;
        mParameterId = parameterId;
    }

    @Override
    protected void doLoad(boolean cacheEnable, int orientation, final AdLoadCallback rewardVideoListener) {
        // An empty parameter id fails at once with 10009, before any SDK object is created.
        if (TextUtils.isEmpty(mParameterId)) {
            rewardVideoListener.onLoadFail(10009,
                    "parameter id is empty in tian ma config");
            return;
        }

        rewardAd = new RewardVideoAD(BaseApplication.getContext(), mParameterId, new RewardVideoADListener() {
            // Set once this ad has loaded: later errors come from showing it.
            private boolean loaded;

            @Override
            public void onADLoad() {
                // Set before the callback runs, so that any error from here on is routed to the
                // show listener and not reported as a load failure.
                loaded = true;
                if (rewardVideoListener != null){
                    // The new wrapper holds no SDK object of its own; it acts on this loader's
                    // current rewardAd field.
                    GdtAdSource sourceAd = new GdtAdSource(mPlaceId, mParameterId);
                    rewardVideoListener.onLoaded(sourceAd);
                }
            }

            @Override
            public void onVideoCached() {
                // The cache notice carries null and not the loaded ad.
                if (rewardVideoListener != null)
                    rewardVideoListener.onCached(null);
            }

            @Override
            public void onADShow() {
                if (listener != null)
                    listener.onShow();

            }

            // Exposure is not forwarded, so onExpose on the show listener is not called from this
            // source.
            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map is ignored; every reward is reported as a success with type 0 and
                // no message.
                if (listener != null)
                    listener.onReward(true, 0, null);

            }

            @Override
            public void onADClick() {
                if (listener != null)
                    listener.onClick();

            }

            @Override
            public void onVideoComplete() {
                if (listener != null)
                    listener.onComplete();

            }

            @Override
            public void onADClose() {
                if (listener != null)
                    listener.onClose();

            }

            @Override
            public void onError(AdError adError) {
                // Example: an error before onADLoad reaches the load callback's onLoadFail, while
                // the same error after onADLoad reaches the show listener's onError.
                if (loaded) {
                    if (listener != null)
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                } else if (rewardVideoListener != null)
                    rewardVideoListener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg());
            }

        }, false);

        rewardAd.loadAD();
    }

    @Override
    public byte getAdType() {
        return 2;
    }

    /**
     * The ad returned from onADLoad. It reads and writes the enclosing loader's rewardAd and
     * listener fields.
     */
    class GdtAdSource extends RewardAdBase {

        public GdtAdSource(String placeId, String adId) {
            super(placeId, adId, 0);
        }

        @Override
        public void setRewardListener(RewardAdShowListener listener) {
            // Writes the outer field that the shared SDK listener reads, which ties this ad's show
            // events to that listener.
            GdtRewardLoader.this.listener = listener;
        }


        @Override
        public void show(Activity activity) {
            // markFinished runs even when rewardAd is null, so after any show call isAvailable
            // returns false.
            if (rewardAd != null)
                rewardAd.showAD();
            markFinished();
        }

        /**
         * The download listener is ignored by this source.
         */
        @Override
        public void setAdListener(AdEventListener adListener) {

        }

        @Override
        public byte getPlatformCode() {
            return 2;
        }

        @Override
        public int getSdkId() {
            return 500;
        }

        @Override
        public int getAdStyle() {
            // Maps the SDK's reward ad type to a style. For example, 0 gives 1 and 1 gives 2,
            // while any other value, or no ad at all, keeps the default 5.
            int type = 5;
            if (rewardAd != null) {
                int gdtType = rewardAd.getRewardAdType();
                if (gdtType == 0) {
                    type = 1;
                } else if (gdtType == 1) {
                    type = 2;
                }
            }
            return type;
        }

        @Override
        public String getPackageName() {
            return "com.gdt.ad";
        }

        @Override
        public boolean isAvailable(boolean requestNew) {
            // A finished ad is never available. requestNew picks the stricter check, which also
            // limits the time since getShowTime.
            if (isFinished()) {
                return false;
            }
            return requestNew ? isFreshForReward() : isFresh();
        }

        @Override
        public String getEcpm() {
            // Returns an empty string when no SDK ad exists; otherwise it returns the SDK's eCPM
            // as text.
            return rewardAd == null ? "" : String.valueOf(rewardAd.getECPM());
        }

        private boolean isFresh() {
            // Fresh while the time since creation stays below AdCacheConfig.LONG_CACHE_MILLIS.
            long passed = System.currentTimeMillis() - getCreateTime();
            return passed < AdCacheConfig.LONG_CACHE_MILLIS;
        }

        private boolean isFreshForReward() {
            // Both elapsed times, from getCreateTime and from getShowTime, must stay below the
            // same LONG_CACHE_MILLIS limit.
            return isFresh() && System.currentTimeMillis() - getShowTime() < AdCacheConfig.LONG_CACHE_MILLIS;
        }

    }
}
