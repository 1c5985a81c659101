package com.cmcm.ad.report.listener;

/**
 * Told how long an ad source took to answer a placement's request.
 */
public interface SourceListener {

    void reportSourceAction(String posid, byte platform, int costTime, int dbTime, int requestCount);

    void reportSourceSimple(String posid, byte platform, int costTime);
}
