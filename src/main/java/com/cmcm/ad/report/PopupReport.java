/*
 * Builds a row for the cm_popup_show table with action, source, error and network columns, all
 * stored as bytes and defaulted at construction.
 */
package com.cmcm.ad.report;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;
import com.special.utils.Logger;

public class PopupReport extends BaseReport {

    public PopupReport() {
        setTableName("cm_popup_show");
        enableRealtime();
        fillDefaults();
    }

    public PopupReport setAction(byte action) {
        put("action", action);
        return this;
    }

    public PopupReport setSource(byte source) {
        put("source", source);
        return this;
    }

    public PopupReport setNetwork(byte network) {
        put("network", network);
        return this;
    }

    public PopupReport setError(byte error) {
        put("error", error);
        return this;
    }

    private void fillDefaults() {
        setAction((byte)0);
        setSource((byte)0);
        setError((byte)0);
        // Cast to byte to match this class's byte-typed network setter.
        setNetwork((byte) NetworkUtils.getNetworkType(BaseApplication.getContext()));
    }

    @Override
    public void report() {
        // Sends through BaseReport first, then logs the inherited params that put filled, under
        // the mtest tag.
        super.report();
        Logger.log("mtest", "data=" + params.toString());
    }
}
