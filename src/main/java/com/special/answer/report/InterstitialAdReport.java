/*
 * Sends the interstitial-ad event. reportInterstitial is a shorthand that fixes scene to 1 and
 * both reason and ad platform to 0.
 */
package com.special.answer.report;

import com.special.kinfoc.KinfocEvent;

public class InterstitialAdReport extends KinfocEvent {
    public InterstitialAdReport() {
        super("cm_cy_in_interstitial_ad");
        initCommon();
    }

    public static void reportInterstitial(byte action, int source) {
        // The int source is cast to byte, so values above 127 wrap; 200 becomes -56.
        reportInterstitialDetail(action, (byte)1, (byte) source, 0, (byte) 0);
    }

    public static void reportInterstitialDetail(byte action, byte scene, byte source, int reason, byte adPlatform) {
        InterstitialAdReport report = new InterstitialAdReport();
        report.set("action", action);
        report.set("scene", scene);
        report.set("source", source);
        report.set("reason", reason);
        report.set("ad_platform", adPlatform);
        report.report();
    }
}
