/*
 * Loads a UnifiedInterstitialAD full-screen ad for one unit id and maps its listener onto
 * AdErrorInfo. A received ad becomes onLoad with a GdtFullScreenAd, a cached video becomes
 * onCached(null), and no ad becomes onError. Exposure, click and close go to an interaction
 * listener when one is set. The returned item checks its validity through the loader's own gdtAd
 * field, so item and loader stay linked after loading.
 */
package com.cmcm.ad.fullscreen.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.api.AdInteractionListener;
import com.cmcm.ad.fullscreen.api.FullScreenAdItem;
import com.cmcm.ad.fullscreen.model.AbstractAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/*
 * 广点通全屏广告加载器
 */
public class GdtFullScreenAdLoader extends AbstractAdLoader {
    private Activity activity;
    private AdInteractionListener interactionListener;
    private String placeId;
    private String unitId;
    private UnifiedInterstitialAD gdtAd;

    public GdtFullScreenAdLoader(String placeId, String unitId) {
        this.placeId = placeId;
        this.unitId = unitId;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void fetchAd(boolean isPreload, int mode, final AdErrorInfo callback) {
        // A missing or empty unit id fails with 10009 before any SDK object is created.
        if (TextUtils.isEmpty(unitId)) {
            callback.onError(10009, "parameter id is empty in tian ma config");
            return;
        }
        // The SDK object is built with the activity from setActivity. Each fetchAd replaces gdtAd
        // with a new object.
        gdtAd = new UnifiedInterstitialAD(activity, unitId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // 加载回调
                FullScreenAdItem ad = new GdtFullScreenAd(placeId, unitId);
                callback.onLoad(ad);
            }

            // The cached notice carries no item; FullScreenVideoLogic ignores the argument and
            // uses the ad it kept from onLoad.
            @Override
            public void onVideoCached() {
                // 视频缓冲回调
                callback.onCached(null);
            }

            // When the SDK passes a null AdError, no callback fires at all.
            @Override
            public void onNoAD(AdError adError) {
                // 加载失败回调
                if (adError != null) {
                    int code = adError.getErrorCode();
                    String message = adError.getErrorMsg();
                    callback.onError(code, message);
                }
            }

            @Override
            public void onADLeftApplication() {
                // 离开当前App
            }

            @Override
            public void onADOpened() {
                // 打开广告落地页
            }

            // Exposure, click and close are dropped when interactionListener is null.
            @Override
            public void onADExposure() {
                // 广告曝光后回调
                if (interactionListener != null) {
                    interactionListener.onExposure();
                }
            }

            @Override
            public void onADClicked() {
                // 点击广告回调
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }

            @Override
            public void onADClosed() {
                // 广告关闭回调
                if (interactionListener != null) {
                    interactionListener.onClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        /*
        视频配置：自动播放策略、自动播放时静音、详情页不静音、显示封面和进度条。
         */
        VideoOption option = new VideoOption.Builder().setAutoPlayPolicy(1).setAutoPlayMuted(true)
                .setDetailPageMuted(false).setNeedCoverImage(true).setNeedProgressBar(true).setEnableDetailPage(true)
                .setEnableUserControl(false).build();
        gdtAd.setVideoOption(option);
        // The video option is attached to gdtAd before loadFullScreenAD starts the request.
        gdtAd.loadFullScreenAD();
    }

    @Override
    public byte getAdType() {
        return 2;
    }

    class GdtFullScreenAd extends AbstractAd {

        public GdtFullScreenAd(String placeId, String unitId) {
            // Mode is passed as 1 whatever orientation was requested.
            super(placeId, unitId, 1);
        }

        /**
         * Ignores fromCache. Validity comes from the enclosing loader's current gdtAd, which is
         * the object made by its most recent fetchAd, not necessarily the one that produced this
         * item.
         */
        @Override
        public boolean canShow(boolean fromCache) {
            if (isConsumed()) {
                return false;
            }
            return gdtAd.isValid();
        }

        @Override
        public byte getAdType() {
            return 2;
        }

        @Override
        public String getSdkPackage() {
            return "com.gdt.ad";
        }

        @Override
        public int getSourceType() {
            return 0;
        }

    }
}
