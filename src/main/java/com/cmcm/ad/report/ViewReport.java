/*
 * Builds a row for the cm_cn_adsdk_view table about an ad view: function id, placement, ad type
 * and detail, action, source, repeat-show and displayed values, and resource type. Every setter is
 * chainable, and the constructor fills each column with a default before callers override it. The
 * class does not override isEnabled, so sending follows BaseReport's own gating.
 */
package com.cmcm.ad.report;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;

public class ViewReport extends BaseReport {

    public ViewReport() {
        setTableName("cm_cn_adsdk_view");
        enableRealtime();
        fillDefaults();
    }

    public ViewReport setFuncId(String funcId) {
        put("funcid", funcId);
        return this;
    }

    public ViewReport setPosId(String posId) {
        put("posid", posId);
        return this;
    }

    public ViewReport setAdType(int adType) {
        put("adtype", adType);
        return this;
    }

    public ViewReport setAddDetail(int addDetail) {
        put("addetail", addDetail);
        return this;
    }

    public ViewReport setVersion(int version) {
        put("version", version);
        return this;
    }

    public ViewReport setAction(int action) {
        put("action", action);
        return this;
    }

    public ViewReport setNetwork(int network) {
        put("network", network);
        return this;
    }

    public ViewReport setAdSource(int adSource) {
        put("ad_source", adSource);
        return this;
    }

    public ViewReport setAdRepeatShow(int adRepeatShow) {
        put("ad_repeat_show", adRepeatShow);
        return this;
    }

    public ViewReport setAdDisplayed(int adDisplayed) {
        put("ad_displayed", adDisplayed);
        return this;
    }

    public ViewReport setResType(int resType) {
        put("res_type", resType);
        return this;
    }

    /**
     * Public and called from the constructor; the network type is read here, so it reflects when
     * the report object was built.
     */
    public void fillDefaults() {
        setPosId("");
        setAdType(0);
        setAddDetail(0);
        setAction(0);
        // Version defaults to 9 but can be changed through setVersion, unlike the two load
        // reports, whose version setters take no argument.
        setVersion(9);
        setNetwork(NetworkUtils.getNetworkType(BaseApplication.getContext()));
        setAdSource(0);
        setAdRepeatShow(0);
        setAdDisplayed(0);
        setResType(0);
        setFuncId("");
    }
}
