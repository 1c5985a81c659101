/*
 * Builds the "cm_cn_page_active" report with the common fields. The setters add the page id, the
 * source page and the network type, and each returns the event for chaining.
 */
package com.special.base.pageactive;

import com.special.utils.NetworkUtils;
import com.special.base.application.BaseApplication;
import com.special.kinfoc.KinfocEvent;

public class PageActiveEvent extends KinfocEvent {

    public PageActiveEvent() {
        super("cm_cn_page_active");
        initCommon();
    }

    public PageActiveEvent setPageId(int pageId) {
        this.set("pageid", pageId);
        return this;
    }

    public PageActiveEvent setPageFrom(int pageFrom) {
        this.set("page_from", pageFrom);
        return this;
    }

    /**
     * Reads the network type through the shared application context, so BaseApplication.setContext
     * must have run first.
     */
    public PageActiveEvent setNetwork() {
        this.set("network", NetworkUtils.getNetworkType(BaseApplication.getContext()));
        return this;
    }
}
