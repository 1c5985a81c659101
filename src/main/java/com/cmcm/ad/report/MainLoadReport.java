/*
 * Builds a row for the cm_cn_adsdk_load_tracer table through BaseReport's put. The setters are
 * chainable, so callers override only the columns that differ from the defaults set at
 * construction.
 */
package com.cmcm.ad.report;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;

public class MainLoadReport extends BaseReport {

    public MainLoadReport() {
        setTableName("cm_cn_adsdk_load_tracer");
        enableRealtime();
        // Runs after the table name and realtime flag are set, so each column this class knows has
        // a value even if the caller sets none.
        fillDefaults();
    }

    private void fillDefaults() {
        setSrc((byte)1);
        setPosid("");
        setLoadedCount(0);
        setStatusCode(0);
        setDetailErrCode(0);
        setExtra("");
        // Network, version and control version are read here, so the row carries the network type
        // from when the object was built.
        setNetwork();
        setVersion();
        setCtrlVer();
    }

    public MainLoadReport setSrc(byte src) {
        put("src", src);
        return this;
    }

    public MainLoadReport setPosid(String posid) {
        put("posid", posid);
        return this;
    }

    public MainLoadReport setLoadedCount(int loadedCount) {
        put("loaded_count", loadedCount);
        return this;
    }

    public MainLoadReport setStatusCode(int statusCode) {
        put("status_code", statusCode);
        return this;
    }

    public MainLoadReport setDetailErrCode(int detailErrCode) {
        put("detail_err_code", detailErrCode);
        return this;
    }

    public MainLoadReport setNetwork(){
        put("network", NetworkUtils.getNetworkType(BaseApplication.getContext()));
        return this;
    }

    public MainLoadReport setExtra(String extra) {
        put("extra", extra);
        return this;
    }

    public MainLoadReport setVersion(){
        put("version", (byte)3);
        return this;
    }

    public MainLoadReport setCtrlVer(){
        // The control version comes from the ad_main_load_ver int config.
        put("ctrl_ver", getIntConfig("ad_main_load_ver"));
        return this;
    }

    @Override
    protected boolean isEnabled() {
        // Enabled outright when the channel passes the ad_main_load_cn server setting; otherwise
        // shouldSample(20) decides.
        if(isChannelAllowed(getServerConfig("ad_main_load_cn"))){
            return true;
        }
        return shouldSample(20);
    }
}
