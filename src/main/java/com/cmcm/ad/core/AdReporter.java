/*
 * Formats ad reports as query-style strings and hands them to InfocReporter. Place-level actions,
 * shows and closes go to the action table; events and tracked network results go to the event
 * table. Reward video ads add their platform, SDK id and package, and any other object adds
 * nothing.
 */
package com.cmcm.ad.core;

import com.cmcm.ad.reward.callback.RewardVideoAd;
import com.special.kinfoc.InfocReporter;

/**
 * Sends the ad layer's reports to infoc: ad actions per place id go to cm_cn_ad_action, events to
 * cm_cn_ad_event, and prepared rows to the table given.
 */
public class AdReporter {
    private static final String ACTION_TABLE = "cm_cn_ad_action";
    private static final String EVENT_TABLE = "cm_cn_ad_event";

    public void send(String table, String msg, boolean realtime) {
        // The flag is inverted on its way to InfocReporter; every caller in this class passes
        // false, so InfocReporter gets true from each of them.
        InfocReporter.reportEvent(table, msg, !realtime);
    }

    public void report(String placeId, byte action, int code, Object ad) {
        // Source defaults to 0. For example, place "p1", action 1, code 0 and a non-reward ad give
        // posid=p1&action=1&source=0&code=0.
        report(placeId, action, (byte) 0, code, ad);
    }

    public void report(String placeId, byte action, byte source, int code, Object ad) {
        send(ACTION_TABLE, "posid=" + placeId + "&action=" + action + "&source=" + source
                + "&code=" + code + adFields(ad), false);
    }

    public void trackEvent(String placeId, byte event, int code, Object ad) {
        trackEvent(placeId, event, code, "", ad);
    }

    public void trackEvent(String placeId, byte event, int code, String ecpm, Object ad) {
        // A null eCPM is written as an empty value (ecpm=), never as the text "null".
        send(EVENT_TABLE, "posid=" + placeId + "&event=" + event + "&code=" + code
                + "&ecpm=" + (ecpm == null ? "" : ecpm) + adFields(ad), false);
    }

    public void trackAdEvent(String placeId, byte event, int code, Object ad) {
        send(EVENT_TABLE, "posid=" + placeId + "&adevent=" + event + "&code=" + code + adFields(ad), false);
    }

    /**
     * A tracked event of one network ad: its eCPM, platform, unit and the network's own slot id.
     */
    public void track(byte event, String ecpm, byte platform, String unitId, String networkRitId, int code,
                      int adType, String requestId) {
        send(EVENT_TABLE, "posid=" + unitId + "&event=" + event + "&code=" + code + "&ecpm=" + ecpm
                + "&platform=" + platform + "&rit=" + networkRitId + "&adtype=" + adType
                + "&requestid=" + requestId, false);
    }

    public void reportShow(String adPackage, String unitId, String posId, String requestId) {
        send(ACTION_TABLE, "action=1&pkg=" + adPackage + "&unitid=" + unitId + "&posid=" + posId
                + "&requestid=" + requestId, false);
    }

    public void reportClose(String adPackage, String unitId, String posId, String requestId) {
        // A close uses action 9 and a show uses action 1, in the same table.
        send(ACTION_TABLE, "action=9&pkg=" + adPackage + "&unitid=" + unitId + "&posid=" + posId
                + "&requestid=" + requestId, false);
    }

    private static String adFields(Object ad) {
        // A null ad fails instanceof, so a missing ad adds no fields.
        if (ad instanceof RewardVideoAd) {
            RewardVideoAd rewardAd = (RewardVideoAd) ad;
            return "&platform=" + rewardAd.getPlatformCode() + "&sdkid=" + rewardAd.getSdkId()
                    + "&pkg=" + rewardAd.getPackageName();
        }
        return "";
    }
}
