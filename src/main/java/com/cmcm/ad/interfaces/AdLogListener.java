package com.cmcm.ad.interfaces;

/**
 * Receives the ad layer's log lines in place of logcat.
 */
public interface AdLogListener {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);
}
