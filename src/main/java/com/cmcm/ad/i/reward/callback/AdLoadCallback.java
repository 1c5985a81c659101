/*
 * Receives either the list of loaded ad contents or an error code with a message.
 */
package com.cmcm.ad.i.reward.callback;

import java.util.List;

public interface AdLoadCallback {

    void onLoaded(List<AdContent> list);

    void onError(int code, String errMessage);

}
