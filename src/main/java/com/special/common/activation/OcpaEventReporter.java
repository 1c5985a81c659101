/*
 * Sends ocpa event-tracking reports for an (eventType, childType) pair. tryReport checks that an
 * identifier is present, drops the call while another event request is in flight, and then hands
 * off to sendReport, which posts it. Each stage records a statistic tagged with a one-byte event
 * code from getEventCode. Unlike the other ocpa reporters it keeps no state in AppPrefs, so a
 * failed or dropped event is not retried by this code.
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

public class OcpaEventReporter extends ReportBase {

    /**
     * One flag for all event types, so a second event arriving before the first response is
     * dropped, not queued.
     */
    private static volatile boolean requestInFlight = false;

    public static boolean checkIdentifiers(int eventType, int childType) {
        final String imei2 = DeviceUtils.getDeviceId2(BaseApplication.getContext());
        final String oaid = DeviceIdUtils.getOaid();
        if (TextUtils.isEmpty(imei2) && TextUtils.isEmpty(oaid)) {
            Logger.debug("ocpa埋点上报：imei和oaid都为空");
            // The missing-identifier case is still counted, tagged with the event code, before the
            // call is abandoned.
            StatisticsReporter.report((byte) 5, (byte) 7, "3_" + oaid, getEventCode(eventType, childType));
            return false;
        }
        Logger.debug("ocpa埋点上报：imei=" + imei2);
        Logger.debug("ocpa埋点上报：oaid=" + oaid);
        return true;
    }

    public static void tryReport(int eventType, int childType) {
        if(!checkIdentifiers(eventType, childType)) {
            return;
        }
        Logger.debug("ocpa埋点上报：发起请求");

        // 已有请求在途禁止重复上报
        if (requestInFlight) {
            Logger.debug("ocpa埋点上报：上次请求已发起，return");
            return;
        }

        sendReport(eventType, childType);
    }

    /**
     * Neither checks identifiers nor reads requestInFlight; tryReport does both before calling it,
     * and this method only sets the flag.
     */
    public static void sendReport(int eventType, int childType) {
        requestInFlight = true;
        ReportParams params = buildParams(false);
        String json = buildEventJson(params, eventType, childType);
        // The arpu total is read only for this log line; it is not part of the request built here.
        Logger.debug("ocpa埋点上报：eventType="+ eventType + " childType " + childType + " arpu total " + AppPrefs.getInstance().getKeyPreEcpmTotal() );
        StatisticsReporter.report((byte) 1, (byte) 7, "99", getEventCode(eventType, childType));
        HttpClient.getInstance().post2("https://ocpx.tracking.example/info/ocpx/event_tracking_report", json, new HttpClient.HttpCallback() {
            @Override
            public void onResponse2(Call call, Response response) throws IOException {
                // Cleared before parsing, so a parse exception caught below still lets the next
                // event be sent.
                requestInFlight = false;
                if (response != null) {
                    String jsonStr = response.body().string();

                    try {
                        JSONObject retJson = new JSONObject(jsonStr);
                        // Only a code string of exactly "0" counts as success; a body without a
                        // code field records no statistic at all.
                        if (retJson.has("code")) {
                            String code = retJson.getString("code");
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                StatisticsReporter.report((byte) 2, (byte) 7, "ret=" + code, getEventCode(eventType, childType));
                                Logger.debug("ocpa埋点上报成功");
                            } else {
                                // error
                                StatisticsReporter.report((byte) 3, (byte) 7, "ret=" + code, getEventCode(eventType, childType));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure2(Call call, IOException e) {
                // The failure statistic carries the exception message, or an empty string when no
                // exception is given.
                requestInFlight = false;
                StatisticsReporter.report((byte) 3, (byte) 7,
                        e == null ? "" : "e=" + e.getMessage(), getEventCode(eventType, childType));
            }
        });
    }

    /**
     * Maps eventType 1 with childType 1..2 to codes 1..2, and eventType 2 with childType 1..6 to
     * codes 3..8; for example, (2, 4) gives 6. Any other pair gives 0.
     */
    private static byte getEventCode(int eventType, int childType) {
        byte code = (byte) 0;
        if ( 1 == eventType ) {
            if( 1 == childType ) {
                code = (byte) 1;
            } else if ( 2 == childType){
                code = (byte) 2;
            }
        } else if ( 2 == eventType ) {
            if ( 1 == childType) {
                code = (byte) 3;
            } else if ( 2 == childType){
                code = (byte) 4;
            } else if ( 3 == childType){
                code = (byte) 5;
            } else if ( 4 == childType) {
                code = (byte) 6;
            } else if ( 5 == childType){
                code = (byte) 7;
            } else if ( 6 == childType){
                code = (byte) 8;
            }
        }
        return code;
    }

}
