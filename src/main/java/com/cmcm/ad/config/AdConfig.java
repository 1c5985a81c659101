/*
 * Static accessors for ad settings: the device locale comes from the context's current resource
 * configuration, and every other value is read from remote config with a built-in default returned
 * when the key is absent. The reward auto-cache switch goes through the AdGlobals config reader,
 * while the popup settings call CloudConfig directly and share the "cm_videoad_cvr_popup" group.
 */
package com.cmcm.ad.config;

import android.content.Context;

import com.cmcm.ad.AdGlobals;
import com.cmcm.ad.common.LocaleInfo;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;

public class AdConfig {

    /**
     * 语言
     */
    public static LocaleInfo getLocale(Context context) {
        // Language and country come from the same Configuration locale, so both describe the one
        // locale active when the call is made.
        String lc = context.getResources().getConfiguration().locale.getLanguage();
        String country = context.getResources().getConfiguration().locale.getCountry();
        LocaleInfo localeInfo = new LocaleInfo(lc, country);
        return localeInfo;
    }

    /**
     * 视频预缓存开关
     */
    public static boolean isRewardAutoCacheEnabled() {
        // Read through the shared config reader, not through CloudConfig directly. The default of
        // true keeps auto-caching on when the key is missing.
        return AdGlobals.getInstance().getConfigReader().getBoolean(1, "adsdk_video_auto_cache", "reward_show_ad_auto_cache_switch", true);
    }

    /**
     * 冷启动视频弹窗开关
     *
     * 默认为false
     */
    public static boolean isCvrPopupEnabled() {
        return CloudConfig.getBooleanValue(1, "cm_videoad_cvr_popup", "popup_switch", false);
    }

    /**
     * CVR点击展示广告得到奖励的点击次数
     *
     * 默认为3
     */
    public static int getClickRewardNumber() {
        return CloudConfig.getIntValue(1, "cm_videoad_cvr_popup", "click_reward_number", 3);
    }

    /**
     * 视频广告类型
     *
     * 默认为"1"
     */
    public static String getVideoAdType() {
        // Returned as a string, not an int, so callers compare it against "1" and similar text
        // values.
        return CloudConfig.getStringValue(1, "cm_videoad_cvr_popup", "videoad_type", "1");
    }

    /**
     * 奖励等级
     *
     * 默认为1
     */
    public static int getRewardLevel() {
        return CloudConfig.getIntValue(1, "cm_videoad_cvr_popup", "reward_level", 1);
    }

    /**
     * 弹窗间隔时间
     *
     * 默认为1
     */
    public static int getShowInterval() {
        return CloudConfig.getIntValue(1, "cm_videoad_cvr_popup", "show_interval", 1);
    }
}
