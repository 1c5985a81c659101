/*
 * Sends the ocpa LTV report within 24 hours, provided activation has succeeded. reportLtv runs
 * checkLtvConditions, drops the call while a request is in flight, and then sendLtvReport posts it
 * and records request, success and error statistics. Nothing is saved on success, so every
 * qualifying call inside the window sends again.
 */
package com.special.common.activation;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.common.base.AppPrefs;
import com.special.common.statistics.StatisticsReporter;
import com.special.common.device.DeviceIdUtils;
import com.special.network.HttpClient;
import com.special.utils.DeviceUtils;
import com.special.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 上报ltv
 */
public class OcpaLtvReporter extends ReportBase {

    /**
     * Set before the POST and reset at the start of both callbacks; calls arriving in between are
     * dropped.
     */
    private static volatile boolean requestInFlight = false;

    /**
     * Preconditions are checked in order: activation has succeeded, the 24 hours have not
     * passed, and at least one of imei/oaid is non-empty.
     */
    private static boolean checkLtvConditions() {
        // Activation success is checked before the time window; without it nothing is reported
        // regardless of identifiers.
        if(!AppPrefs.getInstance().isOcpaActiveSuccess()) {
            Logger.debug("ocpa关键行为ltv上报：未激活");
            return false;
        }
        if(!isWithinHours(24)) {
            Logger.debug("ocpa关键行为ltv上报：超过24小时，不上报");
            return false;
        }

        final String imei2 = DeviceUtils.getDeviceId2(BaseApplication.getContext());
        final String oaid = DeviceIdUtils.getOaid();
        if(TextUtils.isEmpty(imei2) && TextUtils.isEmpty(oaid)) {
            Logger.debug("ocpa关键行为ltv上报：imei和oaid都为空");
            return false;
        }
        Logger.debug("ocpa关键行为ltv上报：imei="+imei2);
        Logger.debug("ocpa关键行为ltv上报：oaid="+oaid);
        return true;
    }

    public static void reportLtv() {
        if(!checkLtvConditions()) {
            return;
        }
        Logger.debug("ocpa关键行为ltv上报：发起请求");

        // 已有请求在途禁止重复上报
        if (requestInFlight) {
            Logger.debug("ocpa关键行为ltv上报：上次请求已发起，return");
            return;
        }

        sendLtvReport();
    }

    private static void sendLtvReport() {
        Logger.debug("ocpa关键行为ltv上报：发起请求开始");

        requestInFlight = true;
        ReportParams params = buildParams(false);
        String json = buildLtvJson(params);
        StatisticsReporter.report((byte) 1, (byte) 6, "99");
        HttpClient.getInstance().post2("https://ocpx.tracking.example/info/ocpx/ltv_report", json, new HttpClient.HttpCallback() {
            @Override
            public void onResponse2(Call call, Response response) throws IOException {
                requestInFlight = false;
                if (response != null) {
                    String jsonStr = response.body().string();

                    try {
                        JSONObject retJson = new JSONObject(jsonStr);
                        if (retJson.has("code")) {
                            String code = retJson.getString("code");
                            // Only a code string of exactly "0" counts as success; a body lacking
                            // a code field produces no statistic.
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                StatisticsReporter.report((byte) 2, (byte) 6, "ret=" + code);
                            } else {
                                // error
                                StatisticsReporter.report((byte) 3, (byte) 6, "ret=" + code);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure2(Call call, IOException e) {
                // Failure only records a statistic; a later reportLtv inside the 24 hours sends
                // again.
                requestInFlight = false;
                StatisticsReporter.report((byte) 3, (byte) 6, "exception = " + (e == null ? "" : e.toString()));
            }
        });
    }
}
