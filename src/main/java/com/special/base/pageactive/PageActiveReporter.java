/*
 * Lazily created singleton whose report call builds one fresh page-active event and sends it at
 * once. The event carries the source page, the page id and the current network type; nothing is
 * batched or kept between calls.
 */
package com.special.base.pageactive;

import com.special.utils.LazyValue;

public class PageActiveReporter {

    private static final LazyValue<PageActiveReporter> INSTANCE = new LazyValue<PageActiveReporter>() {

        @Override
        protected PageActiveReporter create() {
            return new PageActiveReporter();
        }
    };

    private PageActiveReporter() {
    }

    public static PageActiveReporter getInstance() {
        return INSTANCE.get();
    }

    public void report(int pageId, int pageFrom) {
        PageActiveEvent event = new PageActiveEvent().setPageFrom(pageFrom).setPageId(pageId).setNetwork();
        event.send();
    }
}
