/*
 * Receives an event as an int type plus string data and extra fields.
 */
package com.cmcm.ad.reward.callback;

public interface ResultCallback {
    void onEvent(int type,String datas,String extra);
}
