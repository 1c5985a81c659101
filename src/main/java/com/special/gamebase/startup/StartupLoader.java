/*
 * Sends one base HTTP request through the ApiClient singleton, casts a successful response to
 * BaseHttpResponse and passes it to handleResponse; onRequestFail receives the code and message
 * without acting on them.
 */
package com.special.gamebase.startup;

import com.special.gamebase.net.api.ApiClient;
import com.special.gamebase.net.api.RequestCallback;
import com.special.gamebase.net.model.BaseHttpResponse;

public class StartupLoader {
    public static void loadConfig() {
        ApiClient.getInstance().sendBaseHttpRequest(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                // The cast throws ClassCastException if the callback delivers any other type.
                BaseHttpResponse cfgResponse = (BaseHttpResponse) response;
                handleResponse(cfgResponse);
            }

            @Override
            public void onRequestFail(int code, String msg) {
            }

            public void handleResponse(BaseHttpResponse cfgResponse) {

            }
        });
    }
}
