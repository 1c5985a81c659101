/*
 * Loads a full-screen video through KsAdSDK for a numeric unit id, choosing landscape or portrait
 * from mode. The first returned ad is reported as loaded and cached in one step.
 */
package com.cmcm.ad.fullscreen.loader;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cmcm.ad.fullscreen.api.AdErrorInfo;
import com.cmcm.ad.fullscreen.model.KsFullScreenAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.special.utils.Logger;

import java.util.List;

/*
 * 快手全屏视频广告加载器
 */
public class KsFullScreenAdLoader extends AbstractAdLoader {
    /**
     * 配置文件相关信息
     */
    private String placeId;

    private String unitId;

    public KsFullScreenAdLoader(String placeId, String unitId) {
        this.placeId = placeId;

        this.unitId = unitId;
    }

    @Override
    protected void fetchAd(boolean isPreload, int mode, final AdErrorInfo callback) {
        if (TextUtils.isEmpty(unitId)) {
            if (callback != null) {
                callback.onError(10009, "parameter id is empty in tian ma config");
            }
            return;
        }

        // A non-numeric id leaves posId at 0 and is treated like an empty one. For example, "abc"
        // and "0" both end in error 10009.
        long posId = 0;
        try {
            posId = Long.parseLong(unitId);
        } catch (Exception e) {
        }

        if (posId == 0) {
            if (callback != null) {
                callback.onError(10009, "parameter id is empty in tian ma config");
            }
            return;
        }

        // Only mode 2 gives landscape (2); any other value, for example 0 or 1, gives portrait
        // (1).
        final int orientation = mode == 2 ? 2 : 1; // 横竖屏设置
        KsScene scene = new KsScene.Builder(posId).screenOrientation(orientation).build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.debug("KS 全屏视频⼴告请求失败" + code + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                Logger.debug("KS 全屏视频⼴告请求填充 " + adNumber);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                Logger.debug("KS 全屏视频⼴告请求成功");
                // A null list reports 10001, while an empty list fires no callback at all.
                if (adList == null) {
                    if (callback != null) {
                        callback.onError(10001, "IFullScreenVideoAd is null");
                    }
                    return;
                }
                if (callback != null && adList.size() > 0) {
                    // Only the first ad is used, and onLoad and onCached fire back to back with
                    // the same item, so this source has no separate cache step.
                    KsFullScreenAd ad = new KsFullScreenAd(placeId, unitId, adList.get(0), orientation == 2);
                    callback.onLoad(ad);
                    callback.onCached(ad);
                }
            }
        });
    }

    @Override
    public byte getAdType() {
        return 7;
    }

}
