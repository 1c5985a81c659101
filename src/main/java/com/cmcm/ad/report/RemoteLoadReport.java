/*
 * Builds a row for the cm_cn_adsdk_load_remote_ad table describing one remote ad request:
 * placement, platform, return codes, timings, request count, url and request type. Defaults are
 * set at construction through the same chainable setters callers use. Extra and url turn null into
 * an empty string, and the timing setters store 0 for negative values. Sending is gated by
 * isEnabled, as in the main load report.
 */
package com.cmcm.ad.report;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;

public class RemoteLoadReport extends BaseReport {

    public RemoteLoadReport() {
        setTableName("cm_cn_adsdk_load_remote_ad");
        enableRealtime();
        fillDefaults();
    }

    /**
     * Public, so it can also be called later to put every column back to its default; the network
     * type is re-read each time.
     */
    public void fillDefaults() {
        setNetwork();
        setPosid("");
        setPlatform((byte)0);
        setPlatformId("");
        setRetCode(0);
        setDetailErrCode(0);
        setHttpTime(0);
        setDbTime(0);
        setCostTime(0);
        setReqNumber(0);
        setVersion();
        setExtra("");
        setUrl("");
        setReqType((byte) 3);
        setCtrlVer();
    }

    public RemoteLoadReport setPosid(String posid) {
        put("posid", posid);
        return this;
    }

    public RemoteLoadReport setPlatformId(String platformId) {
        put("platform_id", platformId);
        return this;
    }

    public RemoteLoadReport setPlatform(byte platform) {
        put("platform", platform);
        return this;
    }

    private int retCode;
    public RemoteLoadReport setRetCode(int retCode) {
        this.retCode = retCode;
        put("ret_code", retCode);
        return this;
    }

    public RemoteLoadReport setDetailErrCode(int detailErrCode) {
        put("detail_err_code", detailErrCode);
        return this;
    }

    public RemoteLoadReport setCostTime(int costTime) {
        // A negative duration is stored as 0. For example, setCostTime(-5) records cost_time 0,
        // while setCostTime(120) records 120; db_time and http_time follow the same rule.
        put("cost_time", costTime < 0 || costTime > Integer.MAX_VALUE ? 0 : costTime);
        return this;
    }

    public RemoteLoadReport setDbTime(int dbTime) {
        put("db_time", dbTime < 0 || dbTime > Integer.MAX_VALUE ? 0 : dbTime);
        return this;
    }

    public RemoteLoadReport setHttpTime(int httpTime) {
        put("http_time", httpTime < 0 || httpTime > Integer.MAX_VALUE ? 0 : httpTime);
        return this;
    }

    public RemoteLoadReport setExtra(String extra) {
        // null becomes "", so the extra column gets an empty string rather than null; setUrl does
        // the same.
        put("extra", null == extra ? "" : extra);
        return this;
    }

    public RemoteLoadReport setUrl(String url) {
        put("url", null == url ? "" : url);
        return this;
    }

    public RemoteLoadReport setReqType(byte reqType) {
        put("req_type", reqType);
        return this;
    }

    public RemoteLoadReport setNetwork(){
        put("network", NetworkUtils.getNetworkType(BaseApplication.getContext()));
        return this;
    }

    public RemoteLoadReport setVersion(){
        put("version", (byte)2);
        return this;
    }

    public RemoteLoadReport setCtrlVer(){
        // The control version comes from the ad_remote_load_ver int config.
        put("ctrl_ver", getIntConfig("ad_remote_load_ver"));
        return this;
    }

    public RemoteLoadReport setReqNumber(int reqNumber) {
        put("req_number", reqNumber);
        return this;
    }

    @Override
    protected boolean isEnabled() {
        // Same gating as the main load report but with the ad_remote_load_cn setting: an allowed
        // channel always reports, and otherwise shouldSample(20) decides.
        if(isChannelAllowed(getServerConfig("ad_remote_load_cn"))){
            return true;
        }
        return shouldSample(20);
    }
}
