/*
 * Supplies splash-ad placement IDs for several ad platforms, along with timing values read from
 * splash and cloud config. Each public ID getter first registers a listener with AdConfigManager
 * for one unit ID, then reads the ID stored in SplashPrefs. The value returned is whatever is
 * stored at read time; the listener's writes feed later calls. If the stored value is empty, the
 * getter returns a built-in ID from AdPlacementIds. The tt, gdt, ks and mt getters share
 * headUnitId, while the backup tt and ks getters share rootUnitId.
 */
package com.special.splash.posid;

import android.text.TextUtils;

import com.cmcm.ad.AdPlacementIds;
import com.cmcm.ad.config.log.AdLogger;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.AdConfigManager;
import com.cmcm.ad.data.dataProviderCoordinator.juhe.requestconfig.model.AdConfigItem;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.special.config.FeatureSwitch;
import com.special.splash.prefs.SplashConfig;
import com.special.splash.prefs.SplashPrefs;

import java.util.List;

public class SplashPosIdProvider {

    /**
     * 广告数据等待时间再加50
     */
    public static int  getMaxWaitTime() {
        // Adds a 50 margin on top of the clamped wait, so the result lies between 3550 and 7050.
        // With the default 5000 the result is 5050.
        int wait_time = getAdDataWaitTime()+50;
        return wait_time;
    }

    /**
     * 获取广告素材的最大等待时间，限制在3500到7000之间
     */
    public static int getAdDataWaitTime() {
        // The value 5000 is the default handed to SplashConfig for this key in the
        // common_splash_section section.
        int configInt = SplashConfig.getConfigInt("splash_load_ad_data_wait_time", 5000, "common_splash_section");
        // The two bounds do not overlap, so the order of the checks does not matter. For example,
        // 9000 becomes 7000, 1000 becomes 3500, and 4200 passes through unchanged.
        if (configInt > 7000) {
            configInt = 7000;
        }
        if (configInt < 3500) {
            configInt = 3500;
        }
        return configInt;
    }


    /**
     * 获取头条的POSID
     */
    public static String getTtPosId() {
        // Every call registers a fresh listener before the read, so a config update that arrives
        // after this point only changes what later calls return.
        fetchSplashPosIds();
        String str = getSavedTtPosId();
        // getSavedTtPosId already defaults to the same built-in ID, so this branch is reached when
        // a config update stored an empty posId.
        if (!TextUtils.isEmpty(str)) {
            AdLogger.logError("SPLASH", "获取ssp里的头条开屏POSID：" + str);
            return str;
        }
        AdLogger.logError("SPLASH", "获取ssp里的头条开屏POSID，失败了！！！");
        return AdPlacementIds.AdUnitIds.getChannelId();
    }

    /**
     * 获取头条的备用POSID
     */
    public static String getBackupTtPosId() {
        // Backup IDs come from the rootUnitId listener, not the headUnitId one used by the primary
        // getters.
        fetchBackupPosIds();
        String str = getSavedBackupTtPosId();
        if (!TextUtils.isEmpty(str)) {
            AdLogger.logError("SPLASH", "获取ssp里的备用头条开屏POSID：" + str);
            return str;
        }
        AdLogger.logError("SPLASH", "获取ssp里的备用头条开屏POSID，失败了！！！");
        return AdPlacementIds.AdUnitIds.getExtraChannelId();
    }

    /**
     * 获取快手的备用POSID
     */
    public static String getBackupKsPosId() {
        // This getter shares the backup listener with getBackupTtPosId, so either call saves both
        // backup IDs whenever the listener receives an update.
        fetchBackupPosIds();
        String str = getSavedBackupKsPosId();
        if (!TextUtils.isEmpty(str)) {
            AdLogger.logError("SPLASH", "获取ssp里的备用快手开屏POSID：" + str);
            return str;
        }
        AdLogger.logError("SPLASH", "获取ssp里的备用快手开屏POSID，失败了！！！");
        return AdPlacementIds.AdUnitIds.getSubChannelId();
    }

    /**
     * 获取广点通的POSID
     */
    public static String getGdtPosId() {
        // Relies on the gdt branch of the shared listener, which is the only branch that reshapes
        // the posId before saving it.
        fetchSplashPosIds();
        String str = getSavedGdtPosId();
        if (!TextUtils.isEmpty(str)) {
            AdLogger.logError("SPLASH", "获取ssp里的广点通开屏POSID：" + str);
            return str;
        }
        AdLogger.logError("SPLASH", "获取ssp里的广点通开屏POSID，失败了！！！");
        return AdPlacementIds.AdUnitIds.getAccountId();
    }

    /**
     * 获取快手的POSID
     */
    public static String getKsPosId() {
        fetchSplashPosIds();
        String str = getSavedKsPosId();
        if (!TextUtils.isEmpty(str)) {
            AdLogger.logError("SPLASH", "获取ssp里的快手开屏POSID：" + str);
            return str;
        }
        AdLogger.logError("SPLASH", "获取ssp里的快手开屏POSID，失败了！！！");
        return AdPlacementIds.AdUnitIds.getCountryChannelId();
    }

    /**
     * 获取MT的POSID
     */
    public static String getMtPosId() {
        fetchSplashPosIds();
        String str = getSavedMtPosId();
        if (!TextUtils.isEmpty(str)) {
            AdLogger.logError("SPLASH", "获取ssp里的MT开屏POSID：" + str);
            return str;
        }
        AdLogger.logError("SPLASH", "获取ssp里的MT开屏POSID，失败了！！！");
        return AdPlacementIds.AdUnitIds.getOtherChannelId();
    }


    /**
     * Items are matched on platform without regard to case, and items for any other platform are
     * ignored. If the list holds several items for one platform, the last one saved wins.
     */
    private static void fetchSplashPosIds() {
        //存储头条、广点通、快手、MT的posId
        AdConfigManager.getInstance().addListener(AdPlacementIds.AdUnitIds.headUnitId, new AdConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated(String s, List<AdConfigItem> cmAdConfigItems) {
                if (cmAdConfigItems == null || cmAdConfigItems.isEmpty()) {
                    return;
                }

                for (AdConfigItem cmAdConfigItem : cmAdConfigItems) {

                    // The tt, ks and mt IDs are saved as received, even when empty. A stored empty
                    // value then sends the matching getter to its built-in fallback.
                    if ("tt".equalsIgnoreCase(cmAdConfigItem.getPlatform())) {
                        String posId = cmAdConfigItem.posId;
                        saveTtPosId(posId);
                        AdLogger.logError("SPLASH", "异步获取ssp里的头条开屏POSID并保存到MMKV：" + cmAdConfigItem.posId);
                    } else if ("gdt".equalsIgnoreCase(cmAdConfigItem.getPlatform())) {
                        String posId = cmAdConfigItem.posId;
                        // A gdt posId without an underscore is not saved, so the previously stored
                        // value stays. For "abc_123" or "abc_123_x", the saved value is "123".
                        if (!TextUtils.isEmpty(posId) && posId.contains("_")) {
                            // The limit of -1 keeps trailing empty strings. With it, "abc_" gives
                            // two elements and split[1] is "", which is then skipped. Without it,
                            // split would return a single element and indexing [1] would throw.
                            String[] split = posId.split("_", -1);
                            // A posId that starts with "_" or has nothing after the first
                            // underscore gives an empty element here, and that case is
                            // never stored.
                            posId = split[1];
                            if (!TextUtils.isEmpty(posId)) {
                                AdLogger.logError("SPLASH", "异步获取ssp里的广点通开屏POSID并保存到MMKV：" + posId);
                                saveGdtPosId(posId);
                            }
                        }
                    } else if ("ks".equalsIgnoreCase(cmAdConfigItem.getPlatform())) {
                        String posId = cmAdConfigItem.posId;
                        saveKsPosId(posId);
                        AdLogger.logError("SPLASH", "异步获取ssp里的快手开屏POSID并保存到MMKV：" + cmAdConfigItem.posId);
                    } else if ("mt".equalsIgnoreCase(cmAdConfigItem.getPlatform())) {
                        String posId = cmAdConfigItem.posId;
                        saveMtPosId(posId);
                        AdLogger.logError("SPLASH", "异步获取ssp里的快手开屏POSID并保存到MMKV：" + cmAdConfigItem.posId);
                    }


                }
            }
        });
    }


    /**
     * Only tt and ks items are handled for the backup unit; gdt and mt entries under rootUnitId
     * are dropped.
     */
    private static void fetchBackupPosIds() {
        //存储备用的POSID
        AdConfigManager.getInstance().addListener(AdPlacementIds.AdUnitIds.rootUnitId, new AdConfigManager.ConfigListener() {
            @Override
            public void onConfigUpdated(String s, List<AdConfigItem> cmAdConfigItems) {
                if (cmAdConfigItems == null || cmAdConfigItems.isEmpty()) {
                    return;
                }

                for (AdConfigItem cmAdConfigItem : cmAdConfigItems) {

                    if ("tt".equalsIgnoreCase(cmAdConfigItem.getPlatform())) {
                        String posId = cmAdConfigItem.posId;
                        saveBackupTtPosId(posId);
                        AdLogger.logError("SPLASH", "异步获取ssp里的备用头条开屏POSID并保存到MMKV：" + cmAdConfigItem.posId);
                    } else if ("ks".equalsIgnoreCase(cmAdConfigItem.getPlatform())) {
                        String posId = cmAdConfigItem.posId;
                        saveBackupKsPosId(posId);
                        AdLogger.logError("SPLASH", "异步获取ssp里的备用快手开屏POSID并保存到MMKV：" + cmAdConfigItem.posId);
                    }
                }
            }
        });
    }

    /**
     * 线上的开屏POSID
     */
    private static void saveTtPosId(String tt) {
        // Each platform uses its own preference key. A save with an empty value overwrites a good
        // earlier ID.
        SplashPrefs.getInstance().putString2("splash_ad_tt_posid", tt);
    }

    private static String getSavedTtPosId() {
        // The default is the same ID the public getter falls back to, so a missing key and an
        // empty stored value both resolve to it.
        return SplashPrefs.getInstance().getString2("splash_ad_tt_posid", AdPlacementIds.AdUnitIds.getChannelId());
    }

    /**
     * 备用的开屏POSID
     */
    private static void saveBackupTtPosId(String tt) {
        SplashPrefs.getInstance().putString2("splash_back_up_ad_tt_posid", tt);
    }

    private static String getSavedBackupTtPosId() {
        return SplashPrefs.getInstance().getString2("splash_back_up_ad_tt_posid", AdPlacementIds.AdUnitIds.getExtraChannelId());
    }

    /**
     * 备用的开屏POSID
     */
    private static void saveBackupKsPosId(String tt) {
        SplashPrefs.getInstance().putString2("splash_back_up_ad_ks_posid", tt);
    }

    private static String getSavedBackupKsPosId() {
        return SplashPrefs.getInstance().getString2("splash_back_up_ad_ks_posid", AdPlacementIds.AdUnitIds.getSubChannelId());
    }

    /**
     * 广点通的开屏POSID
     */
    private static void saveGdtPosId(String tt) {
        SplashPrefs.getInstance().putString2("splash_ad_gdt_posid", tt);
    }

    private static String getSavedGdtPosId() {
        return SplashPrefs.getInstance().getString2("splash_ad_gdt_posid", AdPlacementIds.AdUnitIds.getAccountId());
    }
    /**
     * 快手的开屏POSID
     */
    private static void saveKsPosId(String tt) {
        SplashPrefs.getInstance().putString2("splash_ad_ks_posid", tt);
    }

    private static String getSavedKsPosId() {
        return SplashPrefs.getInstance().getString2("splash_ad_ks_posid", AdPlacementIds.AdUnitIds.getCountryChannelId());
    }

    private static void saveMtPosId(String tt) {
        SplashPrefs.getInstance().putString2("splash_ad_mt_posid", tt);
    }

    private static String getSavedMtPosId() {
        return SplashPrefs.getInstance().getString2("splash_ad_mt_posid", AdPlacementIds.AdUnitIds.getOtherChannelId());
    }

    /**
     * 假开屏样式为2且功能开关打开
     */
    public static boolean isFakeSplashStyleEnabled() {
        // The style default of 2 matches the compared value, so when cloud config supplies nothing
        // the result depends on FeatureSwitch alone.
        return CloudConfig.getIntValue(1, "cm_fake_splash_ad", "splash_style", 2) == 2 && FeatureSwitch.isEnabled();
    }


    public static int getFakeSplashCountdownSeconds() {
        // Read from the same cm_fake_splash_ad section as the style, with 5 as the default passed
        // to CloudConfig.
        int countdown_seconds = CloudConfig.getIntValue(1, "cm_fake_splash_ad", "countdown_seconds", 5);
        return countdown_seconds;
    }

    public static int getMaxSplashTime() {
        // A fixed value with no config lookup. It is larger than the 7050 upper bound of
        // getMaxWaitTime.
        return 12000;
    }
}
