package com.special.commerce.report;

import com.special.kinfoc.KinfocEvent;

/**
 * Reports which browser BrowserChooser picked: the first usable browser and the whitelisted one
 * (empty when none matched).
 */
public class ReportHelper {

    /**
     * Builds and sends the row in one call; extra is passed through unchanged.
     */
    public static void report(String firstBrowser, String whiteListBrowser, String extra) {
        KinfocEvent event = new KinfocEvent("cm_open_browser_choose");
        event.put("first_browser", firstBrowser);
        event.put("white_browser", whiteListBrowser);
        event.put("extra", extra);
        event.send();
    }
}
