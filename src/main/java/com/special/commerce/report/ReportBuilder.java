package com.special.commerce.report;

import com.special.kinfoc.KinfocEvent;

/**
 * Report row of one attempt to open an ad URL in an outside browser: the result code of
 * BrowserChooser (5 whitelisted, 6 first usable, 0 none), the browser, the URL and its placement.
 */
public class ReportBuilder extends KinfocEvent {

    public ReportBuilder() {
        // Each builder is one row of cm_open_browser.
        super("cm_open_browser");
        initCommon();
    }

    /**
     * Setters return this, so a row is built in one chained call.
     */
    public ReportBuilder setResult(int result) {
        put("result", result);
        return this;
    }

    public ReportBuilder setBrowserPkgName(String pkgName) {
        put("browser_pkg", pkgName);
        return this;
    }

    public ReportBuilder setBrowserClsName(String clsName) {
        put("browser_cls", clsName);
        return this;
    }

    public ReportBuilder setUrl(String url) {
        put("url", url);
        return this;
    }

    public ReportBuilder setPlacementId(String placementId) {
        put("posid", placementId);
        return this;
    }

    public ReportBuilder setType(int type) {
        put("type", type);
        return this;
    }
}
