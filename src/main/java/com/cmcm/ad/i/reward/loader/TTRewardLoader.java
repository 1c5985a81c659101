/*
 * Loads draw-style express feed ads through the TTAdSdk library for one placement, using
 * parameterId as the SDK code id. It runs inside the pool task started by BaseRewardLoader. It
 * builds an ad slot sized from the requested size or the screen, and wraps each returned ad in a
 * TTDrawAd that carries both ids. The resulting list goes to the callback.
 */
package com.cmcm.ad.i.reward.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.i.draw.ad.TTDrawAd;
import com.cmcm.ad.i.reward.callback.AdContent;
import com.cmcm.ad.i.reward.callback.AdLoadCallback;
import com.special.base.application.BaseApplication;
import com.special.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条广告数据加载器
 */
public class TTRewardLoader extends BaseRewardLoader {

    private String placeId;
    private String parameterId;

    public TTRewardLoader(String mPlaceId, String mParameterId) {
        this.placeId = mPlaceId;
        this.parameterId = mParameterId;
    }

    @Override
    public byte getAdType() {
        // Fixed type code that RewardAdRequest passes to the reporter with this loader's events.
        return 3;
    }

    @Override
    protected void loadInternal(Context context, final int[] size, final AdLoadCallback callback) {
        // Without a code id the SDK is not called at all; the caller gets error 10009 directly.
        if (TextUtils.isEmpty(parameterId)) {
            callback.onError(10009, "parameter id is empty in tian ma config");
            return;
        }

        AdLogger.logDebug("DrawVideoAd", "TT  mPlaceId:" + placeId + "  mParameterId" + parameterId);
        //创建adnative
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadExpressDrawFeedAd(createAdSlot(parameterId, size), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            /**
             * 穿山甲加载回调
             */
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (callback == null) {
                    return;
                }

                // An empty success becomes error 10001, so this callback ends in either an error
                // or a nonempty list.
                if (ads == null || ads.isEmpty()) {
                    callback.onError(10001, "IRewardVideoAd is null");
                    return;
                }

                List<AdContent> list = new ArrayList<>();

                for (TTNativeExpressAd ad : ads) {
                    TTDrawAd drawAd = new TTDrawAd(placeId, parameterId, ad);
                    list.add(drawAd);
                }
                callback.onLoaded(list);
            }
        });
    }

    private AdSlot createAdSlot(String parameterId, int[] size) {
        float expressViewWidth = DeviceUtil.getScreenWidthDp(BaseApplication.getContext());
        float expressViewHeight = DeviceUtil.getScreenHeightDp(BaseApplication.getContext());

        // Only an array of exactly two values overrides the screen size, read as width then
        // height. {360, 640} gives a 360 by 640 slot, while null or {360} keeps the screen size in
        // dp.
        if (size != null && size.length == 2) {
            expressViewWidth = size[0];
            expressViewHeight = size[1];
        }

        // Asks the SDK for a single ad per request.
        return new AdSlot.Builder()
                .setCodeId(parameterId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .build();
    }
}
