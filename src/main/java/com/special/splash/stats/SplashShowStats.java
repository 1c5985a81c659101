/*
 * Builds and sends one event to the "cm_cn_shadow_splash_show_3rd_ad" table for each splash-ad
 * step. Each report call creates a fresh instance whose constructor sets every field to a default
 * through reset(). Chained private setters then overwrite the given values, and send() emits the
 * event. Network type and a seconds timestamp are filled at creation and filled again while
 * reporting.
 */
package com.special.splash.stats;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;
import com.special.kinfoc.KinfocEvent;

/**
 * 开屏第三方广告的上报
 */
public class SplashShowStats extends KinfocEvent {
    public SplashShowStats() {
        super("cm_cn_shadow_splash_show_3rd_ad");
        reset();
        initCommon();
    }

    /**
     * Action, reason, platform, times, error code, splash type, price and source default to zero,
     * and ad_type to 1. The report methods never change ad_type or timer_gap.
     */
    @Override
    public void reset() {
        action((byte) 0);
        reason((byte) 0);
        platform((byte) 0);
        timerGap(0);
        returnTime(0);
        errorCode(0);
        network();
        uptime();
        splashType(0);
        adType(1);
        adPrice(0);
        source((byte) 0);
    }

    private SplashShowStats adPrice(int adPrice) {
        set("ad_price", adPrice);
        return this;
    }

    /**
     * Uses put rather than set, and fb_posid gets no default in reset.
     */
    private SplashShowStats fbPosId(String fbPosId) {
        put("fb_posid", fbPosId);
        return this;
    }

    private SplashShowStats source(byte source) {
        set("source", source);
        return this;
    }

    private SplashShowStats action(byte action) {
        set("action", action);
        return this;
    }

    private SplashShowStats reason(byte reason) {
        set("reason", reason);
        return this;
    }

    private SplashShowStats platform(byte platform) {
        set("platform", platform);
        return this;
    }

    /**
     * The network code is stored as a byte; networkType turns 0 into 64.
     */
    private SplashShowStats network() {
        set("network", (byte) (networkType()));
        return this;
    }

    private SplashShowStats timerGap(long timeGap) {
        set("timer_gap", timeGap);
        return this;
    }

    private SplashShowStats returnTime(long returnTime) {
        set("return_time", returnTime);
        return this;
    }

    private SplashShowStats errorCode(int errorCode) {
        set("error_code", errorCode);
        return this;
    }

    private SplashShowStats splashType(int splashType) {
        set("splash_type", splashType);
        return this;
    }

    private SplashShowStats adType(int adType) {
        set("ad_type", adType);
        return this;
    }


    /**
     * Seconds since the epoch, truncated to int.
     */
    private SplashShowStats uptime() {
        set("uptime2", (int) (System.currentTimeMillis() / 1000));
        return this;
    }

    /**
     * @param adType         广告类型
     * @param cycleTimes     循环次数
     * @param returnTime     信息流返回时间
     * @param errorCode      返回错误码
     * @param action         行为值
     * @param reason         原因
     * @param source         点击来源  0
     * @param fbPosId        fbposid  ""
     * @param adPrice        广告价格
     */
    public static void reportWithShowCount(byte action, byte reason, final int adType
            , long returnTime, int errorCode, int cycleTimes
            , byte source, String fbPosId, int adPrice) {
        // Same as report but also sets ad_price. cycleTimes is written to splash_type, and adType
        // goes through toAdTypeCode into the platform field, not ad_type.
        new SplashShowStats().action(action).reason(reason)
                .platform(toAdTypeCode(adType)).network()
                .returnTime(returnTime).errorCode(errorCode).splashType(cycleTimes)
                .uptime().source(source).fbPosId(fbPosId).adPrice(adPrice)
                .send();
    }

    /**
     * @param adType         广告类型
     * @param cycleTimes     循环次数
     * @param returnTime     信息流返回时间
     * @param errorCode      返回错误码
     * @param action         行为值
     * @param reason         原因
     * @param source         点击来源  0
     * @param fbPosId        fbposid  ""
     */
    public static void report(byte action, byte reason, final int adType
            , long returnTime, int errorCode, int cycleTimes
            , byte source, String fbPosId) {
        // The price keeps its default of 0. The platform code is converted here, so passing 4
        // sends 6.
        new SplashShowStats().action(action).reason(reason)
                .platform(toAdTypeCode(adType)).network()
                .returnTime(returnTime).errorCode(errorCode).splashType(cycleTimes)
                .uptime().source(source).fbPosId(fbPosId)
                .send();
    }

    /**
     * A NetworkUtils result of 0 is sent as 64; any other code passes through unchanged.
     */
    private int networkType() {
        int code = NetworkUtils.getNetworkType(BaseApplication.getContext());
        return code == 0 ? 64 : code;
    }

    /**
     * Maps a platform code to the reported value: 1 to 2, 2 to 3, 3 to 4, 4 to 6, 5 to 5, 10 to 8,
     * 11 to 11, and anything else to 0. For example, backup code 4 is reported as 6.
     */
    public static byte toAdTypeCode(int adPlatform) {
        return (byte) (adPlatform == 1 ? 2 :
                adPlatform == 2 ? 3 :
                        adPlatform == 3 ? 4 :
                                adPlatform == 4 ? 6 :
                                        adPlatform == 5 ? 5 :
                                                adPlatform == 10 ? 8 :
                                                        adPlatform == 11 ? 11 :
                                                                0);
    }
}
