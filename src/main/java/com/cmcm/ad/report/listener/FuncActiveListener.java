package com.cmcm.ad.report.listener;

/**
 * Told when an ad-driven feature is activated.
 */
public interface FuncActiveListener {

    void reportFuncActive(String xyfunc);
}
