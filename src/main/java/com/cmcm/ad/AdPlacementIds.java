/*
 * Maps the running build's channel, as reported by DeviceUtil's isChannel checks, to ad placement
 * IDs, ad unit IDs and per-channel platform values. The outer getters run their channel checks on
 * every call, so for banner, banner-retry and reward IDs the value NewUserAdChecker reports at
 * that moment decides which ID comes back. The nested AdUnitIds instead holds static final fields,
 * each computed once when that class is first initialized, so later channel or state changes never
 * reach them; its trailing getters, by contrast, recompute per call. Apart from one
 * channel-independent constant, every lookup is an if-chain where the first true check wins and an
 * unmatched channel gets a fixed default: "", "000000" or "0000000" depending on the method.
 */
package com.cmcm.ad;

import com.cmcm.ad.newuser.NewUserAdChecker;
import com.special.utils.DeviceUtil;

/**
 * 广告平台 ID 聚合常量
 */
public class AdPlacementIds {

    // ── 广告类型级别 ID（渠道 switch） ────────────────────────────────────────

    /** Banner 广告位 ID（按渠道区分，新用户另有广告位）。 */
    public static String getBannerPlacementId() {
        // Checks run top to bottom and return on the first match, so if more than one channel
        // check were ever true at once, the earlier line would decide; reordering these lines
        // changes the result only under that condition. Only channels 4004 and 4008 consult the
        // new-user flag here, and they consult it on every call rather than caching it.
        if (DeviceUtil.isChannel3996()) return "3996101";
        // Worked example: on channel 4004, isNewUserPosidUsable() returning true yields "4004113",
        // and false yields "4004101"; channel 3996 above never calls the checker at all.
        if (DeviceUtil.isChannel4004()) return NewUserAdChecker.isNewUserPosidUsable() ? "4004113" : "4004101";
        if (DeviceUtil.isChannel4008()) return NewUserAdChecker.isNewUserPosidUsable() ? "4008113" : "4008101";
        if (DeviceUtil.isChannel4011()) return "4011101";
        if (DeviceUtil.isChannel4021()) return "4021101";
        if (DeviceUtil.isChannel4034()) return "4034101";
        // A channel with no branch gets an empty string, not null, so a caller must test for
        // emptiness before using the result as a placement ID.
        return "";
    }

    /** Banner 重试广告位 ID（按渠道区分，新用户另有广告位）。 */
    public static String getBannerRetryPlacementId() {
        // Covers the same six channels in the same order as getBannerPlacementId, with the same
        // two new-user switches, so the retry ID exists exactly where the primary banner ID does;
        // adding a channel to one without the other breaks that pairing.
        if (DeviceUtil.isChannel3996()) return "3996102";
        // On 4004 the flag picks "4004114" over "4004102". It is read again here, independently of
        // the primary banner call, so each result reflects the flag at its own call time.
        if (DeviceUtil.isChannel4004()) return NewUserAdChecker.isNewUserPosidUsable() ? "4004114" : "4004102";
        if (DeviceUtil.isChannel4008()) return NewUserAdChecker.isNewUserPosidUsable() ? "4008114" : "4008102";
        if (DeviceUtil.isChannel4011()) return "4011102";
        if (DeviceUtil.isChannel4021()) return "4021102";
        if (DeviceUtil.isChannel4034()) return "4034102";
        // Unmatched channels yield an empty string, as in the primary banner lookup.
        return "";
    }

    /** 插页广告位 ID（按渠道区分）。 */
    public static String getInterstitialPlacementId() {
        // Interstitials have no new-user variant: each of the six channels maps to one fixed
        // string and NewUserAdChecker is never consulted.
        if (DeviceUtil.isChannel3996()) return "3996104";
        if (DeviceUtil.isChannel4004()) return "4004104";
        if (DeviceUtil.isChannel4008()) return "4008104";
        if (DeviceUtil.isChannel4011()) return "4011104";
        if (DeviceUtil.isChannel4021()) return "4021104";
        if (DeviceUtil.isChannel4034()) return "4034104";
        // Any channel outside the six listed gets an empty string.
        return "";
    }

    /** 原生广告位 ID（按渠道区分）。 */
    public static String getNativePlacementId() {
        // Same six channels and order as the interstitial lookup; the result depends only on the
        // channel.
        if (DeviceUtil.isChannel3996()) return "3996105";
        if (DeviceUtil.isChannel4004()) return "4004105";
        if (DeviceUtil.isChannel4008()) return "4008105";
        if (DeviceUtil.isChannel4011()) return "4011105";
        if (DeviceUtil.isChannel4021()) return "4021105";
        if (DeviceUtil.isChannel4034()) return "4034105";
        return "";
    }

    /** 视频广告位 ID（按渠道区分）。 */
    public static String getVideoPlacementId() {
        // Six channels with one fixed string each; nothing in this method reads the new-user flag.
        if (DeviceUtil.isChannel3996()) return "3996106";
        if (DeviceUtil.isChannel4004()) return "4004106";
        if (DeviceUtil.isChannel4008()) return "4008106";
        if (DeviceUtil.isChannel4011()) return "4011106";
        if (DeviceUtil.isChannel4021()) return "4021106";
        if (DeviceUtil.isChannel4034()) return "4034106";
        return "";
    }

    /** Banner 降级兜底广告位 ID（按渠道区分）。 */
    public static String getBannerFallbackPlacementId() {
        // Only four channels have a branch here; 4008 and 4034, which do have banner and retry IDs
        // above, fall through to the empty string, so a fallback banner cannot be requested on
        // them.
        if (DeviceUtil.isChannel3996()) return "3996110";
        if (DeviceUtil.isChannel4004()) return "4004110";
        if (DeviceUtil.isChannel4011()) return "4011110";
        // Channel 4021 gets the seven-zero string rather than an empty one, so code that only
        // tests for emptiness treats 4021 as having a fallback ID while 4008 and 4034 do not.
        if (DeviceUtil.isChannel4021()) return "0000000";
        return "";
    }

    /** 激励视频广告位 ID（按渠道区分，新用户另有广告位）。 */
    public static String getRewardPlacementId() {
        // Channel 3996 returns its fixed reward ID without consulting the new-user flag.
        if (DeviceUtil.isChannel3996()) return "3996108";
        // Only 4004 switches on the new-user flag for rewards: true gives "4004115", false gives
        // "4004108".
        if (DeviceUtil.isChannel4004()) return NewUserAdChecker.isNewUserPosidUsable() ? "4004115" : "4004108";
        // Unlike the banner and banner-retry lookups, 4008 has a single reward ID, so
        // NewUserAdChecker is not called for it here.
        if (DeviceUtil.isChannel4008()) return "4008108";
        if (DeviceUtil.isChannel4011()) return "4011108";
        if (DeviceUtil.isChannel4021()) return "4021108";
        if (DeviceUtil.isChannel4034()) return "4034108";
        return "";
    }

    /** 信息流广告位 ID（按渠道区分）。 */
    public static String getFeedPlacementId() {
        // Only three channels have feed entries; 3996, 4008 and 4034 have no branch and fall
        // through to the empty string on the last line.
        if (DeviceUtil.isChannel4004()) return "4004111";
        if (DeviceUtil.isChannel4011()) return "4011111";
        // 4021 returns "0000000", which is non-empty and therefore differs from the unmatched
        // result below when a caller checks only for emptiness.
        if (DeviceUtil.isChannel4021()) return "0000000";
        return "";
    }

    /** Draw 广告位 ID（按渠道区分）。 */
    public static String getDrawPlacementId() {
        // Five channels have branches; 4034 has none in this method and falls through to the empty
        // string.
        if (DeviceUtil.isChannel3996()) return "3996109";
        if (DeviceUtil.isChannel4004()) return "4004109";
        if (DeviceUtil.isChannel4008()) return "4008109";
        if (DeviceUtil.isChannel4011()) return "4011109";
        // As in the feed and banner-fallback lookups, 4021 maps to the seven-zero string instead
        // of an empty one.
        if (DeviceUtil.isChannel4021()) return "0000000";
        return "";
    }

    /** 推荐位广告位 ID（按渠道区分）。 */
    public static String getRecommendPlacementId() {
        // Only 4008 and 4034 are listed; every other channel, 4021 included, gets an empty string.
        if (DeviceUtil.isChannel4008()) return "4008136";
        if (DeviceUtil.isChannel4034()) return "4034112";
        return "";
    }

    /** 弹窗广告位 ID（按渠道区分）。 */
    public static String getPopupPlacementId() {
        // Same two channels as the recommend lookup, each with its own distinct ID; all others get
        // an empty string.
        if (DeviceUtil.isChannel4008()) return "4008135";
        if (DeviceUtil.isChannel4034()) return "4034111";
        return "";
    }

    // ── 配置级别 ID ───────────────────────────────────────────────────────────

    /** Fallback 广告配置 ID（所有渠道统一）。 */
    public static String getFallbackPlacementId() {
        // Reads no state and returns the same value on every channel, so it is the one getter in
        // the outer class that never comes back empty.
        return "3985101";
    }

    // ── 广告单元 ID（按渠道 switch） ──────────────────────────────────────────

    /**
     * 各广告类型广告单元 ID，类加载时按渠道解析。
     */
    public static final class AdUnitIds {

        /**
         * These static finals are assigned in textual order during class initialization, which
         * runs once, on first access to AdUnitIds. Each resolver reads only DeviceUtil, so their
         * relative order does not matter, but the channel must already be determinable at that
         * moment, because a later change is never reflected in any field.
         */
        public static final String prefix = resolvePrefix();
        /**
         * Stored as a separate int rather than parsed from prefix; resolvePrefixNumber mirrors
         * resolvePrefix branch for branch. Example: on channel 4021 prefix is "4021" and
         * prefixNumber is 4021; on a channel neither method lists, both fall back to 3966.
         */
        public static final int prefixNumber = resolvePrefixNumber();
        /**
         * Only eight channels have their own slot code; any other channel resolves to "105", the
         * same value as 3966.
         */
        public static final String slotCode = resolveSlotCode();

        /**
         * Each unit-ID field below is resolved once and never refreshed. Most resolvers cover
         * channels 3959 to 3985 and have no branch for 3996 to 4034, so on those later channels
         * many of these fields hold the "000000" default.
         */
        public static final String bannerUnitId = resolveBannerUnitId();
        public static final String interstitialUnitId = resolveInterstitialUnitId();
        public static final String nativeUnitId = resolveNativeUnitId();
        public static final String videoUnitId = resolveVideoUnitId();
        public static final String splashUnitId = resolveSplashUnitId();
        public static final String rewardUnitId = resolveRewardUnitId();
        public static final String feedUnitId = resolveFeedUnitId();
        public static final String drawUnitId = resolveDrawUnitId();
        public static final String recommendUnitId = resolveRecommendUnitId();
        public static final String popupUnitId = resolvePopupUnitId();
        public static final String preloadUnitId = resolvePreloadUnitId();
        public static final String bannerRetryUnitId = resolveBannerRetryUnitId();
        public static final String bannerFallbackUnitId = resolveBannerFallbackUnitId();
        public static final String pageUnitId = resolvePageUnitId();
        public static final String listUnitId = resolveListUnitId();
        public static final String detailUnitId = resolveDetailUnitId();
        public static final String cardUnitId = resolveCardUnitId();
        public static final String overlayUnitId = resolveOverlayUnitId();
        public static final String coverUnitId = resolveCoverUnitId();
        public static final String tipUnitId = resolveTipUnitId();
        public static final String hintUnitId = resolveHintUnitId();
        public static final String sessionUnitId = resolveSessionUnitId();
        public static final String stripUnitId = resolveStripUnitId();
        public static final String tabUnitId = resolveTabUnitId();
        public static final String menuUnitId = resolveMenuUnitId();
        public static final String shareUnitId = resolveShareUnitId();
        public static final String exitUnitId = resolveExitUnitId();
        public static final String pauseUnitId = resolvePauseUnitId();
        public static final String resumeUnitId = resolveResumeUnitId();
        public static final String spareSlotUnitId = resolveSpareSlotUnitId();
        public static final String reloadUnitId = resolveReloadUnitId();
        public static final String cacheUnitId = resolveCacheUnitId();
        public static final String mixUnitId = resolveMixUnitId();
        public static final String tailUnitId = resolveTailUnitId();
        public static final String headUnitId = resolveHeadUnitId();
        public static final String rootUnitId = resolveRootUnitId();
        public static final String endUnitId = resolveEndUnitId();
        public static final String startUnitId = resolveStartUnitId();

        /** 起始广告单元 ID（按渠道区分）。 */
        private static String resolveStartUnitId() {
            // Only 4021 and 4008 have start units, with 4021 tested first; every other channel
            // gets "000000".
            if (DeviceUtil.isChannel4021()) return "4021120";
            if (DeviceUtil.isChannel4008()) return "4008134";
            return "000000";
        }

        /** Banner 广告单元 ID（按渠道区分）。 */
        private static String resolveBannerUnitId() {
            // Seven channels are covered; 3970, 3973, 3985 and 3996 through 4034 have no branch
            // and receive "000000".
            if (DeviceUtil.isChannel3966()) return "3966126";
            if (DeviceUtil.isChannel3967()) return "3967121";
            if (DeviceUtil.isChannel3968()) return "3968121";
            if (DeviceUtil.isChannel3969()) return "3969121";
            if (DeviceUtil.isChannel3962()) return "3962126";
            // Channel 3959 returns an empty string, not the "000000" default, so code that
            // compares against only one of those two values treats 3959 differently from unlisted
            // channels. The same empty result for 3959 recurs in the native, banner-retry,
            // banner-fallback, list, cover, tip and hint lookups.
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961126";
            return "000000";
        }

        /** 插页广告单元 ID（按渠道区分）。 */
        private static String resolveInterstitialUnitId() {
            // Eight channels here: unlike the banner unit, 3959 has a real interstitial unit and
            // 3970 is covered as well.
            if (DeviceUtil.isChannel3966()) return "3966125";
            if (DeviceUtil.isChannel3967()) return "3967120";
            if (DeviceUtil.isChannel3968()) return "3968120";
            if (DeviceUtil.isChannel3969()) return "3969120";
            if (DeviceUtil.isChannel3962()) return "3962125";
            if (DeviceUtil.isChannel3959()) return "3959120";
            if (DeviceUtil.isChannel3961()) return "3961125";
            if (DeviceUtil.isChannel3970()) return "3970111";
            return "000000";
        }

        /** 原生广告单元 ID（按渠道区分）。 */
        private static String resolveNativeUnitId() {
            // Same shape as the banner unit lookup: seven channels, with 3959 yielding an empty
            // string and 3970 onward falling to "000000".
            if (DeviceUtil.isChannel3966()) return "3966127";
            if (DeviceUtil.isChannel3967()) return "3967122";
            if (DeviceUtil.isChannel3968()) return "3968122";
            if (DeviceUtil.isChannel3969()) return "3969122";
            if (DeviceUtil.isChannel3962()) return "3962127";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961127";
            return "000000";
        }

        /** 视频广告单元 ID（按渠道区分）。 */
        private static String resolveVideoUnitId() {
            // Eight channels including 3970; 3959 has its own video unit, unlike in the banner and
            // native lookups.
            if (DeviceUtil.isChannel3966()) return "3966123";
            if (DeviceUtil.isChannel3967()) return "3967118";
            if (DeviceUtil.isChannel3968()) return "3968118";
            if (DeviceUtil.isChannel3969()) return "3969118";
            if (DeviceUtil.isChannel3962()) return "3962123";
            if (DeviceUtil.isChannel3959()) return "3959118";
            if (DeviceUtil.isChannel3961()) return "3961123";
            if (DeviceUtil.isChannel3970()) return "3970109";
            return "000000";
        }

        /** 信息流广告单元 ID（按渠道区分）。 */
        private static String resolveFeedUnitId() {
            // Only 3966 has a feed unit; every other channel resolves to "000000".
            if (DeviceUtil.isChannel3966()) return "3966115";
            return "000000";
        }

        /** 开屏广告单元 ID（按渠道区分）。 */
        private static String resolveSplashUnitId() {
            // Ten channels, the widest splash coverage among these first resolvers: the eight core
            // channels plus 3973 and 3985.
            if (DeviceUtil.isChannel3966()) return "3966109";
            if (DeviceUtil.isChannel3967()) return "3967108";
            if (DeviceUtil.isChannel3968()) return "3968108";
            if (DeviceUtil.isChannel3969()) return "3969108";
            if (DeviceUtil.isChannel3962()) return "3962109";
            if (DeviceUtil.isChannel3959()) return "3959108";
            if (DeviceUtil.isChannel3961()) return "3961109";
            if (DeviceUtil.isChannel3970()) return "3970105";
            if (DeviceUtil.isChannel3973()) return "3973117";
            // Channel 3985 returns exactly the string used for 3973, so both share one splash
            // unit; the same pairing repeats in the session, tab, share and pause lookups.
            if (DeviceUtil.isChannel3985()) return "3973117";
            return "000000";
        }

        /** 激励视频广告单元 ID（按渠道区分）。 */
        private static String resolveRewardUnitId() {
            // Eight channels; 3969 is checked after 3961 here rather than after 3968, which
            // changes nothing unless two channel checks are true at once.
            if (DeviceUtil.isChannel3966()) return "3966110";
            if (DeviceUtil.isChannel3967()) return "3967109";
            if (DeviceUtil.isChannel3968()) return "3968109";
            if (DeviceUtil.isChannel3962()) return "3962110";
            if (DeviceUtil.isChannel3959()) return "3959109";
            if (DeviceUtil.isChannel3961()) return "3961110";
            if (DeviceUtil.isChannel3969()) return "3969109";
            if (DeviceUtil.isChannel3970()) return "3970106";
            return "000000";
        }

        /** Draw 广告单元 ID（按渠道区分）。 */
        private static String resolveDrawUnitId() {
            // Eight channels including 3970; 3959 has a value here rather than an empty string.
            if (DeviceUtil.isChannel3966()) return "3966128";
            if (DeviceUtil.isChannel3967()) return "3967123";
            if (DeviceUtil.isChannel3968()) return "3968123";
            if (DeviceUtil.isChannel3969()) return "3969123";
            if (DeviceUtil.isChannel3962()) return "3962128";
            if (DeviceUtil.isChannel3959()) return "3959121";
            if (DeviceUtil.isChannel3961()) return "3961128";
            if (DeviceUtil.isChannel3970()) return "3970112";
            return "000000";
        }

        /** 推荐位广告单元 ID（按渠道区分）。 */
        private static String resolveRecommendUnitId() {
            // In the recommend, popup, preload, end and start resolvers 4021 is tested before
            // 4008, the reverse of the outer getters' order; this only matters if both checks were
            // true together.
            if (DeviceUtil.isChannel4021()) return "4021109";
            if (DeviceUtil.isChannel4008()) return "4008124";
            return "000000";
        }

        /** 弹窗广告单元 ID（按渠道区分）。 */
        private static String resolvePopupUnitId() {
            // Popup units exist for 4021 and 4008 only; all other channels get "000000".
            if (DeviceUtil.isChannel4021()) return "4021110";
            if (DeviceUtil.isChannel4008()) return "4008125";
            return "000000";
        }

        /** 预加载广告单元 ID（按渠道区分）。 */
        private static String resolvePreloadUnitId() {
            // Preload units exist for 4021 and 4008 only.
            if (DeviceUtil.isChannel4021()) return "4021111";
            if (DeviceUtil.isChannel4008()) return "4008122";
            return "000000";
        }

        /** Banner 重试广告单元 ID（按渠道区分）。 */
        private static String resolveBannerRetryUnitId() {
            // Same channel set and order as the banner unit lookup, with 3959 again returning an
            // empty string.
            if (DeviceUtil.isChannel3966()) return "3966129";
            if (DeviceUtil.isChannel3967()) return "3967124";
            if (DeviceUtil.isChannel3968()) return "3968124";
            if (DeviceUtil.isChannel3969()) return "3969124";
            if (DeviceUtil.isChannel3962()) return "3962129";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961129";
            return "000000";
        }

        /** Banner 兜底广告单元 ID（按渠道区分）。 */
        private static String resolveBannerFallbackUnitId() {
            // Seven channels for the banner fallback unit; 3959 gets an empty string and any
            // unlisted channel gets "000000".
            if (DeviceUtil.isChannel3966()) return "3966130";
            if (DeviceUtil.isChannel3967()) return "3967125";
            if (DeviceUtil.isChannel3968()) return "3968125";
            if (DeviceUtil.isChannel3969()) return "3969125";
            if (DeviceUtil.isChannel3962()) return "3962130";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961130";
            return "000000";
        }

        /** 页面广告单元 ID（按渠道区分）。 */
        private static String resolvePageUnitId() {
            // Seven channels; 3959 has a real page unit, while 3970 has no branch and gets the
            // default.
            if (DeviceUtil.isChannel3966()) return "3966111";
            if (DeviceUtil.isChannel3967()) return "3967110";
            if (DeviceUtil.isChannel3968()) return "3968110";
            if (DeviceUtil.isChannel3969()) return "3969110";
            if (DeviceUtil.isChannel3962()) return "3962111";
            if (DeviceUtil.isChannel3959()) return "3959110";
            if (DeviceUtil.isChannel3961()) return "3961111";
            return "000000";
        }

        /** 列表广告单元 ID（按渠道区分）。 */
        private static String resolveListUnitId() {
            // List units: seven channels, and 3959 returns an empty string.
            if (DeviceUtil.isChannel3966()) return "3966113";
            if (DeviceUtil.isChannel3967()) return "3967112";
            if (DeviceUtil.isChannel3968()) return "3968112";
            if (DeviceUtil.isChannel3969()) return "3969112";
            if (DeviceUtil.isChannel3962()) return "3962113";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961113";
            return "000000";
        }

        /** 详情广告单元 ID（按渠道区分）。 */
        private static String resolveDetailUnitId() {
            // Detail units exist for 3959 but not for 3970.
            if (DeviceUtil.isChannel3966()) return "3966112";
            if (DeviceUtil.isChannel3967()) return "3967111";
            if (DeviceUtil.isChannel3968()) return "3968111";
            if (DeviceUtil.isChannel3969()) return "3969111";
            if (DeviceUtil.isChannel3962()) return "3962112";
            if (DeviceUtil.isChannel3959()) return "3959111";
            if (DeviceUtil.isChannel3961()) return "3961112";
            return "000000";
        }

        /** 卡片广告单元 ID（按渠道区分）。 */
        private static String resolveCardUnitId() {
            // Eight channels including 3970, and 3959 has its own card unit.
            if (DeviceUtil.isChannel3966()) return "3966118";
            if (DeviceUtil.isChannel3967()) return "3967113";
            if (DeviceUtil.isChannel3968()) return "3968113";
            if (DeviceUtil.isChannel3969()) return "3969113";
            if (DeviceUtil.isChannel3962()) return "3962118";
            if (DeviceUtil.isChannel3959()) return "3959116";
            if (DeviceUtil.isChannel3961()) return "3961118";
            if (DeviceUtil.isChannel3970()) return "3970107";
            return "000000";
        }

        /** 浮层广告单元 ID（按渠道区分）。 */
        private static String resolveOverlayUnitId() {
            // Overlay follows the same eight-channel shape as the card lookup.
            if (DeviceUtil.isChannel3966()) return "3966119";
            if (DeviceUtil.isChannel3967()) return "3967114";
            if (DeviceUtil.isChannel3968()) return "3968114";
            if (DeviceUtil.isChannel3969()) return "3969114";
            if (DeviceUtil.isChannel3962()) return "3962119";
            if (DeviceUtil.isChannel3959()) return "3959117";
            if (DeviceUtil.isChannel3961()) return "3961119";
            if (DeviceUtil.isChannel3970()) return "3970108";
            return "000000";
        }

        /** 封面广告单元 ID（按渠道区分）。 */
        private static String resolveCoverUnitId() {
            // Cover units: seven channels, with 3959 empty.
            if (DeviceUtil.isChannel3966()) return "3966120";
            if (DeviceUtil.isChannel3967()) return "3967115";
            if (DeviceUtil.isChannel3968()) return "3968115";
            if (DeviceUtil.isChannel3969()) return "3969115";
            if (DeviceUtil.isChannel3962()) return "3962120";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961120";
            return "000000";
        }

        /** 提示广告单元 ID（按渠道区分）。 */
        private static String resolveTipUnitId() {
            // Tip units: seven channels, with 3959 empty and 3970 defaulting.
            if (DeviceUtil.isChannel3966()) return "3966122";
            if (DeviceUtil.isChannel3967()) return "3967117";
            if (DeviceUtil.isChannel3968()) return "3968117";
            if (DeviceUtil.isChannel3969()) return "3969117";
            if (DeviceUtil.isChannel3962()) return "3962122";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961122";
            return "000000";
        }

        /** 提示提醒广告单元 ID（按渠道区分）。 */
        private static String resolveHintUnitId() {
            // Hint units follow the tip lookup's channel set, again with 3959 empty.
            if (DeviceUtil.isChannel3966()) return "3966121";
            if (DeviceUtil.isChannel3967()) return "3967116";
            if (DeviceUtil.isChannel3968()) return "3968116";
            if (DeviceUtil.isChannel3969()) return "3969116";
            if (DeviceUtil.isChannel3962()) return "3962121";
            if (DeviceUtil.isChannel3959()) return "";
            if (DeviceUtil.isChannel3961()) return "3961121";
            return "000000";
        }

        /** 会话广告单元 ID（按渠道区分）。 */
        private static String resolveSessionUnitId() {
            // Ten channels: the eight core ones plus 3973 and 3985, which share one session unit.
            if (DeviceUtil.isChannel3966()) return "3966102";
            if (DeviceUtil.isChannel3967()) return "3967102";
            if (DeviceUtil.isChannel3968()) return "3968102";
            if (DeviceUtil.isChannel3969()) return "3969102";
            if (DeviceUtil.isChannel3962()) return "3962102";
            if (DeviceUtil.isChannel3959()) return "3959102";
            if (DeviceUtil.isChannel3961()) return "3961102";
            if (DeviceUtil.isChannel3970()) return "3970102";
            if (DeviceUtil.isChannel3973()) return "3973121";
            if (DeviceUtil.isChannel3985()) return "3973121";
            return "000000";
        }

        /** 条带广告单元 ID（按渠道区分）。 */
        private static String resolveStripUnitId() {
            // Seven channels; 3970 and later channels fall through to "000000".
            if (DeviceUtil.isChannel3966()) return "3966104";
            if (DeviceUtil.isChannel3967()) return "3967104";
            if (DeviceUtil.isChannel3968()) return "3968104";
            if (DeviceUtil.isChannel3969()) return "3969104";
            if (DeviceUtil.isChannel3962()) return "3962104";
            if (DeviceUtil.isChannel3959()) return "3959104";
            if (DeviceUtil.isChannel3961()) return "3961104";
            return "000000";
        }

        /** 分页广告单元 ID（按渠道区分）。 */
        private static String resolveTabUnitId() {
            // Ten channels, with 3985 reusing the 3973 tab unit.
            if (DeviceUtil.isChannel3966()) return "3966101";
            if (DeviceUtil.isChannel3967()) return "3967101";
            if (DeviceUtil.isChannel3968()) return "3968101";
            if (DeviceUtil.isChannel3969()) return "3969101";
            if (DeviceUtil.isChannel3962()) return "3962101";
            if (DeviceUtil.isChannel3959()) return "3959101";
            if (DeviceUtil.isChannel3961()) return "3961101";
            if (DeviceUtil.isChannel3970()) return "3970101";
            if (DeviceUtil.isChannel3973()) return "3973120";
            if (DeviceUtil.isChannel3985()) return "3973120";
            return "000000";
        }

        /** 菜单广告单元 ID（按渠道区分）。 */
        private static String resolveMenuUnitId() {
            // Menu units: seven channels, no 3970 branch.
            if (DeviceUtil.isChannel3966()) return "3966103";
            if (DeviceUtil.isChannel3967()) return "3967103";
            if (DeviceUtil.isChannel3968()) return "3968103";
            if (DeviceUtil.isChannel3969()) return "3969103";
            if (DeviceUtil.isChannel3962()) return "3962103";
            if (DeviceUtil.isChannel3959()) return "3959103";
            if (DeviceUtil.isChannel3961()) return "3961103";
            return "000000";
        }

        /** 分享广告单元 ID（按渠道区分）。 */
        private static String resolveShareUnitId() {
            // Ten channels, 3985 again sharing the 3973 value.
            if (DeviceUtil.isChannel3966()) return "3966105";
            if (DeviceUtil.isChannel3967()) return "3967105";
            if (DeviceUtil.isChannel3968()) return "3968105";
            if (DeviceUtil.isChannel3969()) return "3969105";
            if (DeviceUtil.isChannel3962()) return "3962105";
            if (DeviceUtil.isChannel3959()) return "3959105";
            if (DeviceUtil.isChannel3961()) return "3961105";
            if (DeviceUtil.isChannel3970()) return "3970103";
            if (DeviceUtil.isChannel3973()) return "3973122";
            if (DeviceUtil.isChannel3985()) return "3973122";
            return "000000";
        }

        /** 退出广告单元 ID（按渠道区分）。 */
        private static String resolveExitUnitId() {
            // Only 3966 has an exit unit; every other channel resolves to "000000".
            if (DeviceUtil.isChannel3966()) return "3966116";
            return "000000";
        }

        /** 暂停广告单元 ID（按渠道区分）。 */
        private static String resolvePauseUnitId() {
            // Ten channels, with 3985 sharing the 3973 pause unit.
            if (DeviceUtil.isChannel3966()) return "3966106";
            if (DeviceUtil.isChannel3967()) return "3967106";
            if (DeviceUtil.isChannel3968()) return "3968106";
            if (DeviceUtil.isChannel3969()) return "3969106";
            if (DeviceUtil.isChannel3962()) return "3962106";
            if (DeviceUtil.isChannel3959()) return "3959106";
            if (DeviceUtil.isChannel3961()) return "3961106";
            if (DeviceUtil.isChannel3970()) return "3970104";
            if (DeviceUtil.isChannel3973()) return "3973116";
            if (DeviceUtil.isChannel3985()) return "3973116";
            return "000000";
        }

        /** 恢复广告单元 ID（按渠道区分）。 */
        private static String resolveResumeUnitId() {
            // Resume units: seven channels, no 3970 branch.
            if (DeviceUtil.isChannel3966()) return "3966107";
            if (DeviceUtil.isChannel3967()) return "3967107";
            if (DeviceUtil.isChannel3968()) return "3968107";
            if (DeviceUtil.isChannel3969()) return "3969107";
            if (DeviceUtil.isChannel3962()) return "3962107";
            if (DeviceUtil.isChannel3959()) return "3959107";
            if (DeviceUtil.isChannel3961()) return "3961107";
            return "000000";
        }

        /** 备用槽位广告单元 ID（按渠道区分）。 */
        private static String resolveSpareSlotUnitId() {
            // Spare-slot unit exists only for 3966.
            if (DeviceUtil.isChannel3966()) return "3966131";
            return "000000";
        }

        /** 重载广告单元 ID（按渠道区分）。 */
        private static String resolveReloadUnitId() {
            // Reload unit exists only for 3966.
            if (DeviceUtil.isChannel3966()) return "3966114";
            return "000000";
        }

        /** 缓存广告单元 ID（按渠道区分）。 */
        private static String resolveCacheUnitId() {
            // Cache unit exists only for 3966.
            if (DeviceUtil.isChannel3966()) return "3966108";
            return "000000";
        }

        /** 混合广告单元 ID（按渠道区分）。 */
        private static String resolveMixUnitId() {
            // Eight channels including 3970.
            if (DeviceUtil.isChannel3966()) return "3966124";
            if (DeviceUtil.isChannel3967()) return "3967119";
            if (DeviceUtil.isChannel3968()) return "3968119";
            if (DeviceUtil.isChannel3969()) return "3969119";
            if (DeviceUtil.isChannel3962()) return "3962124";
            if (DeviceUtil.isChannel3959()) return "3959119";
            if (DeviceUtil.isChannel3961()) return "3961124";
            if (DeviceUtil.isChannel3970()) return "3970110";
            return "000000";
        }

        /** 尾部广告单元 ID（按渠道区分）。 */
        private static String resolveTailUnitId() {
            // Tail unit exists only for 3966.
            if (DeviceUtil.isChannel3966()) return "3966133";
            return "000000";
        }

        /** 头部位广告单元 ID（按渠道区分）。 */
        private static String resolveHeadUnitId() {
            // Fifteen channels have head units; 3973, although listed in the prefix and tab
            // lookups, has no branch here and resolves to "000000".
            if (DeviceUtil.isChannel3966()) return "3966100";
            if (DeviceUtil.isChannel3967()) return "3967100";
            if (DeviceUtil.isChannel3968()) return "3968100";
            if (DeviceUtil.isChannel3969()) return "3969100";
            if (DeviceUtil.isChannel3962()) return "3962100";
            if (DeviceUtil.isChannel3959()) return "3959100";
            if (DeviceUtil.isChannel3961()) return "3961100";
            if (DeviceUtil.isChannel3970()) return "3970100";
            if (DeviceUtil.isChannel3985()) return "3985100";
            if (DeviceUtil.isChannel3996()) return "3996100";
            if (DeviceUtil.isChannel4004()) return "4004100";
            if (DeviceUtil.isChannel4008()) return "4008100";
            if (DeviceUtil.isChannel4011()) return "4011100";
            if (DeviceUtil.isChannel4021()) return "4021100";
            if (DeviceUtil.isChannel4034()) return "4034100";
            return "000000";
        }

        /** 根部位广告单元 ID（按渠道区分）。 */
        private static String resolveRootUnitId() {
            // Five channels, with 4021 tested ahead of 4008; unlike most unit resolvers the
            // fallback is an empty string, so an unlisted channel leaves rootUnitId empty rather
            // than "000000".
            if (DeviceUtil.isChannel4004()) return "4004112";
            if (DeviceUtil.isChannel4011()) return "4011112";
            if (DeviceUtil.isChannel4021()) return "4021117";
            if (DeviceUtil.isChannel4008()) return "4008112";
            if (DeviceUtil.isChannel4034()) return "4034110";
            return "";
        }

        /** 尾部位广告单元 ID（按渠道区分）。 */
        private static String resolveEndUnitId() {
            // End units exist for 4021 and 4008 only; others get "000000".
            if (DeviceUtil.isChannel4021()) return "4021113";
            if (DeviceUtil.isChannel4008()) return "4008126";
            return "000000";
        }

        // ── 前缀与槽位编码 ─────────────────────────────────────────────────────────

        /** Prefix string（如 "3966"）。 */
        private static String resolvePrefix() {
            // Covers all sixteen channels tested anywhere in this file and falls back to "3966"
            // rather than an empty string, so prefix is never empty and an unknown channel is
            // indistinguishable from 3966.
            if (DeviceUtil.isChannel3966()) return "3966";
            if (DeviceUtil.isChannel3967()) return "3967";
            if (DeviceUtil.isChannel3968()) return "3968";
            if (DeviceUtil.isChannel3969()) return "3969";
            if (DeviceUtil.isChannel3962()) return "3962";
            if (DeviceUtil.isChannel3959()) return "3959";
            if (DeviceUtil.isChannel3961()) return "3961";
            if (DeviceUtil.isChannel3970()) return "3970";
            if (DeviceUtil.isChannel3973()) return "3973";
            if (DeviceUtil.isChannel3985()) return "3985";
            if (DeviceUtil.isChannel3996()) return "3996";
            if (DeviceUtil.isChannel4004()) return "4004";
            if (DeviceUtil.isChannel4008()) return "4008";
            if (DeviceUtil.isChannel4011()) return "4011";
            if (DeviceUtil.isChannel4021()) return "4021";
            if (DeviceUtil.isChannel4034()) return "4034";
            return "3966";
        }

        /** Prefix 数字形式（如 3966）。 */
        private static int resolvePrefixNumber() {
            // Must stay in step with resolvePrefix: for every branch the int equals that method's
            // string read as a number, and the default is also 3966, so prefixNumber always equals
            // prefix parsed as an int.
            if (DeviceUtil.isChannel3966()) return 3966;
            if (DeviceUtil.isChannel3967()) return 3967;
            if (DeviceUtil.isChannel3968()) return 3968;
            if (DeviceUtil.isChannel3969()) return 3969;
            if (DeviceUtil.isChannel3962()) return 3962;
            if (DeviceUtil.isChannel3959()) return 3959;
            if (DeviceUtil.isChannel3961()) return 3961;
            if (DeviceUtil.isChannel3970()) return 3970;
            if (DeviceUtil.isChannel3973()) return 3973;
            if (DeviceUtil.isChannel3985()) return 3985;
            if (DeviceUtil.isChannel3996()) return 3996;
            if (DeviceUtil.isChannel4004()) return 4004;
            if (DeviceUtil.isChannel4008()) return 4008;
            if (DeviceUtil.isChannel4011()) return 4011;
            if (DeviceUtil.isChannel4021()) return 4021;
            if (DeviceUtil.isChannel4034()) return 4034;
            return 3966;
        }

        /** Slot code（如 "105"）。 */
        private static String resolveSlotCode() {
            // Eight channels; the codes do not follow channel order (3961 gives "101", 3966 gives
            // "105"), so they cannot be derived from the prefix and each new channel needs its own
            // line.
            if (DeviceUtil.isChannel3966()) return "105";
            if (DeviceUtil.isChannel3967()) return "107";
            if (DeviceUtil.isChannel3968()) return "106";
            if (DeviceUtil.isChannel3969()) return "108";
            if (DeviceUtil.isChannel3962()) return "104";
            if (DeviceUtil.isChannel3959()) return "103";
            if (DeviceUtil.isChannel3961()) return "101";
            if (DeviceUtil.isChannel3970()) return "109";
            return "105";
        }

        // ── 透传 getter（仅返回常量） ─────────────────────────────────────────────

        public static String getSdkVersion() {
            // Unlike the fields above, this getter recomputes on every call. Sixteen channels each
            // map to a distinct string, and anything else gets "000000".
            if (DeviceUtil.isChannel3966()) return "YOUR_APP_ID_3966";
            if (DeviceUtil.isChannel3967()) return "YOUR_APP_ID_3967";
            if (DeviceUtil.isChannel3968()) return "YOUR_APP_ID_3968";
            if (DeviceUtil.isChannel3969()) return "YOUR_APP_ID_3969";
            if (DeviceUtil.isChannel3962()) return "YOUR_APP_ID_3962";
            if (DeviceUtil.isChannel3959()) return "YOUR_APP_ID_3959";
            if (DeviceUtil.isChannel3961()) return "YOUR_APP_ID_3961";
            if (DeviceUtil.isChannel3970()) return "YOUR_APP_ID_3970";
            if (DeviceUtil.isChannel3973()) return "YOUR_APP_ID_3973";
            if (DeviceUtil.isChannel3985()) return "YOUR_APP_ID_3985";
            if (DeviceUtil.isChannel3996()) return "YOUR_APP_ID_3996";
            if (DeviceUtil.isChannel4004()) return "YOUR_APP_ID_4004";
            if (DeviceUtil.isChannel4008()) return "YOUR_APP_ID_4008";
            if (DeviceUtil.isChannel4011()) return "YOUR_APP_ID_4011";
            if (DeviceUtil.isChannel4021()) return "YOUR_APP_ID_4021";
            if (DeviceUtil.isChannel4034()) return "YOUR_APP_ID_4034";
            return "000000";
        }

        /**
         * Same sixteen channels and order as getSdkVersion, also evaluated on each call rather
         * than cached; unlisted channels get "000000".
         */
        public static String getAppKey() {
            if (DeviceUtil.isChannel3966()) return "YOUR_APP_KEY_3966";
            if (DeviceUtil.isChannel3967()) return "YOUR_APP_KEY_3967";
            if (DeviceUtil.isChannel3968()) return "YOUR_APP_KEY_3968";
            if (DeviceUtil.isChannel3969()) return "YOUR_APP_KEY_3969";
            if (DeviceUtil.isChannel3962()) return "YOUR_APP_KEY_3962";
            if (DeviceUtil.isChannel3959()) return "YOUR_APP_KEY_3959";
            if (DeviceUtil.isChannel3961()) return "YOUR_APP_KEY_3961";
            if (DeviceUtil.isChannel3970()) return "YOUR_APP_KEY_3970";
            if (DeviceUtil.isChannel3973()) return "YOUR_APP_KEY_3973";
            if (DeviceUtil.isChannel3985()) return "YOUR_APP_KEY_3985";
            if (DeviceUtil.isChannel3996()) return "YOUR_APP_KEY_3996";
            if (DeviceUtil.isChannel4004()) return "YOUR_APP_KEY_4004";
            if (DeviceUtil.isChannel4008()) return "YOUR_APP_KEY_4008";
            if (DeviceUtil.isChannel4011()) return "YOUR_APP_KEY_4011";
            if (DeviceUtil.isChannel4021()) return "YOUR_APP_KEY_4021";
            if (DeviceUtil.isChannel4034()) return "YOUR_APP_KEY_4034";
            return "000000";
        }

        /**
         * Only seven channels, 3985 onward, have product codes; 3959 through 3973 get "000000".
         */
        public static String getProductCode() {
            if (DeviceUtil.isChannel3985()) return "YOUR_PRODUCT_CODE_3985";
            if (DeviceUtil.isChannel3996()) return "YOUR_PRODUCT_CODE_3996";
            if (DeviceUtil.isChannel4004()) return "YOUR_PRODUCT_CODE_4004";
            if (DeviceUtil.isChannel4008()) return "YOUR_PRODUCT_CODE_4008";
            if (DeviceUtil.isChannel4011()) return "YOUR_PRODUCT_CODE_4011";
            if (DeviceUtil.isChannel4021()) return "YOUR_PRODUCT_CODE_4021";
            if (DeviceUtil.isChannel4034()) return "YOUR_PRODUCT_CODE_4034";
            return "000000";
        }

        /**
         * Eleven channels have account IDs; 4004, 4008, 4011, 4021 and 4034 have none and get
         * "000000". The values are kept as strings.
         */
        public static String getAccountId() {
            if (DeviceUtil.isChannel3966()) return "2001933796809978";
            if (DeviceUtil.isChannel3967()) return "8021955418273703";
            if (DeviceUtil.isChannel3968()) return "8001750328028719";
            if (DeviceUtil.isChannel3969()) return "6061067558686643";
            if (DeviceUtil.isChannel3962()) return "7071533663777409";
            if (DeviceUtil.isChannel3959()) return "5061658913970210";
            if (DeviceUtil.isChannel3961()) return "4041756943359579";
            if (DeviceUtil.isChannel3970()) return "2071566609250269";
            if (DeviceUtil.isChannel3973()) return "1021674302146859";
            if (DeviceUtil.isChannel3985()) return "2071485901905602";
            if (DeviceUtil.isChannel3996()) return "7022927909547664";
            return "000000";
        }

        /**
         * Fifteen channels; 4034 is the only one of the sixteen without a channel ID here and
         * receives "000000".
         */
        public static String getChannelId() {
            if (DeviceUtil.isChannel3966()) return "887393343";
            if (DeviceUtil.isChannel3967()) return "887426153";
            if (DeviceUtil.isChannel3968()) return "887423671";
            if (DeviceUtil.isChannel3969()) return "887444861";
            if (DeviceUtil.isChannel3962()) return "887431987";
            if (DeviceUtil.isChannel3959()) return "887432042";
            if (DeviceUtil.isChannel3961()) return "887432142";
            if (DeviceUtil.isChannel3970()) return "887447094";
            if (DeviceUtil.isChannel3973()) return "887457559";
            if (DeviceUtil.isChannel3985()) return "887491569";
            if (DeviceUtil.isChannel3996()) return "887557624";
            if (DeviceUtil.isChannel4004()) return "887578031";
            if (DeviceUtil.isChannel4008()) return "887592817";
            if (DeviceUtil.isChannel4011()) return "887622236";
            if (DeviceUtil.isChannel4021()) return "887686167";
            return "000000";
        }

        /**
         * Only 3996 has a value; every other channel gets "000000".
         */
        public static String getCountryChannelId() {
            if (DeviceUtil.isChannel3996()) return "5079000436";
            return "000000";
        }

        /**
         * Eight channels: 3968, 3962, 3959, 3961, 4004, 4008, 4011 and 4021; the rest, 3966
         * included, get "000000".
         */
        public static String getOtherChannelId() {
            if (DeviceUtil.isChannel3968()) return "887427084";
            if (DeviceUtil.isChannel3962()) return "887431891";
            if (DeviceUtil.isChannel3959()) return "887432004";
            if (DeviceUtil.isChannel3961()) return "887432012";
            if (DeviceUtil.isChannel4004()) return "887577856";
            if (DeviceUtil.isChannel4008()) return "887592796";
            if (DeviceUtil.isChannel4011()) return "887622232";
            if (DeviceUtil.isChannel4021()) return "887686156";
            return "000000";
        }

        /**
         * Only 4004 and 4008 have values, and the fallback here, as in getSubChannelId, is an
         * empty string rather than the "000000" used by the neighbouring getters.
         */
        public static String getExtraChannelId() {
            if (DeviceUtil.isChannel4004()) return "887616988";
            if (DeviceUtil.isChannel4008()) return "887622514";
            return "";
        }

        /**
         * Same two channels as getExtraChannelId, with an empty-string fallback.
         */
        public static String getSubChannelId() {
            if (DeviceUtil.isChannel4004()) return "5079001027";
            if (DeviceUtil.isChannel4008()) return "5079001137";
            return "";
        }

        /**
         * Three channels; the fallback is the seven-zero string, matching the outer getters' 4021
         * entries rather than the six-zero default used elsewhere in this class.
         */
        public static String getTrackingId() {
            if (DeviceUtil.isChannel4008()) return "4008127";
            if (DeviceUtil.isChannel4021()) return "4021114";
            if (DeviceUtil.isChannel4034()) return "4034109";
            return "0000000";
        }
    }
}
