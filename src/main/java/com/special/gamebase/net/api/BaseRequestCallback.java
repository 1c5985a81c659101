/*
 * Turns a transport-level success into a business result: a BaseHttpResponse reaches handleSuccess
 * only when resp_common is present and its ret is 0. A missing resp_common (reported with code
 * 50003) or a nonzero ret goes through onRequestFail to handleFailure, carrying the server's msg.
 */
package com.special.gamebase.net.api;

import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.RespCommon;
import com.special.utils.DebugLog;

public abstract class BaseRequestCallback<T> implements RequestCallback<T> {
    @Override
    public void onRequestFail(int errorCode, String reason) {

        DebugLog.logWarn("GAMEBASE"," onRequestFail errorCode：" + errorCode);

        handleFailure(errorCode, reason);
    }

    @Override
    public void onRequestSuccess(T t) {

        DebugLog.logWarn("GAMEBASE"," onRequestSuccess ");

        // Results that are not a BaseHttpResponse are only logged; neither handleSuccess nor
        // handleFailure runs for them.
        if (t instanceof BaseHttpResponse) {
            RespCommon respCommon = ((BaseHttpResponse) t).getRespCommon();
            if (respCommon == null) {
                onRequestFail(50003, "请求的返回数据中resp为空");
                return;
            }
            final int code = respCommon.getRet();
            final String reason = respCommon.getMsg();
            if (code != 0) {
                onRequestFail(code, reason);
            } else {
                handleSuccess(t);
            }
        } else {
            DebugLog.logWarn("GAMEBASE"," onRequestSuccess not BaseHttpResponse");
        }
    }

    public abstract void handleSuccess(T t);


    public abstract void handleFailure(int errorCode, String reason);
}
