/*
 * Sends the OCPA activation report and records which device ids it covered. report calls
 * canReport, skips while an earlier post is pending, then sendReport posts the common and data
 * JSON from ReportBase. On code "0" the callback OR-merges the id bit flags into AppPrefs, marks
 * success, stamps the first success time and starts scheduled tasks 106 and 105. requestInFlight
 * is shared between the calling thread and the HTTP callback, which clears it on both response and
 * failure.
 */
package com.special.common.activation;

import android.text.TextUtils;

import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.common.base.AppPrefs;
import com.special.common.device.DeviceIdUtils;
import com.special.common.statistics.StatisticsReporter;
import com.special.network.HttpClient;
import com.special.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ocpa 激活上报
 */
public class OcpaReporter extends ReportBase {

    /**
     * True from sendReport until its callback runs; volatile so the callback thread's reset is
     * seen by later report calls.
     */
    private static volatile boolean requestInFlight = false;

    public static boolean canReport() {
        // This gate returns without cancelling check 104, so the check keeps being scheduled while
        // the flag is off.
        if (!AppPrefs.getInstance().isNeedReportOcpaActive()) {
            com.special.utils.Logger.print("ocpa激活上报：业务条件不满足");
            return false;
        }

        // Full success is stored only after a report covering both ids, so from then on every
        // check stops here.
        if (AppPrefs.getInstance().isOcpaActivePostSuccess()) {
            com.special.utils.Logger.print("ocpa激活上报：已激活");
            PermanentService.cancelCheck(104);
            return false;
        }

        String imei = DeviceUtils.getDeviceId2(BaseApplication.getContext());
        String oaid = DeviceIdUtils.getOaid();
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {
            com.special.utils.Logger.print("ocpa激活上报：imei和oaid都为空");
            return false;
        }

        com.special.utils.Logger.print("ocpa激活上报：imei=" + imei);
        com.special.utils.Logger.print("ocpa激活上报：oaid=" + oaid);

        // Example: only OAID present gives 16; if the stored flag is 16 that combination was
        // already sent. If an IMEI appears later the flag becomes 17, no longer matches, and a new
        // report goes out.
        int flag = buildIdFlags(imei, oaid);
        if (AppPrefs.getInstance().getOcpaActiveFlag() == flag) {
            com.special.utils.Logger.print("ocpa激活上报：Flag=" + flag +  " 已上报");
            PermanentService.cancelCheck(104);
            return false;
        }

        com.special.utils.Logger.print("ocpa激活上报：CommonConfigManager.getInstance().getOcpaActiveFlag()=" +
                AppPrefs.getInstance().getOcpaActiveFlag());
        return true;
    }

    public static void report() {
        if (!canReport()) return;

        com.special.utils.Logger.print("ocpa激活上报：发起请求");
        // Checked after canReport, so its gate logs still run on every call.
        if (requestInFlight) {
            com.special.utils.Logger.print("ocpa激活上报：上次请求已发起，return");
            return;
        }
        sendReport();
    }

    public static void sendReport() {
        // Set before the body is built so an overlapping report call sees it at once.
        requestInFlight = true;
        final ReportParams params = buildParams(true);
        String json = buildSimpleJson(params);
        // Flags come from the params actually sent, not from canReport's earlier read of the ids.
        final int flags = buildIdFlags(params.getImei(), params.getOaid());

        com.special.utils.Logger.print("ocpa激活上报：finalFlag=" + flags);

        StatisticsReporter.report((byte) 1, (byte) 2, "99");
        HttpClient.getInstance().post("https://ocpx.report.example/info/ocpx/active_report", json, new HttpClient.HttpCallback() {
            @Override
            public void onResponse2(Call call, Response res) throws IOException {
                requestInFlight = false;
                if (res != null) {
                    String body = res.body().string();
                    try {
                        JSONObject resObj = new JSONObject(body);
                        if (resObj.has("code")) {
                            String code = resObj.getString("code");
                            // Only the string "0" counts as success; any other code is reported
                            // with its value.
                            if (!TextUtils.isEmpty(code) && code.equals("0")) {
                                // Requires both bit 1 and bit 16, i.e. 17; a report with only one
                                // id succeeds but leaves full success unset.
                                if (((flags &1) != 0) && ((flags &(1 << 4)) != 0)) {
                                    AppPrefs.getInstance().setOcpaActivePostSuccess(true);
                                }

                                int lastFlags = AppPrefs.getInstance().getOcpaActiveFlag();
                                // OR-merge: stored 16 plus a new 1 gives 17, which canReport later
                                // compares against.
                                AppPrefs.getInstance().setOcpaActiveFlag(lastFlags | flags);

                                PermanentService.cancelCheck(104);
                                AppPrefs.getInstance().setOcpaActiveSuccess(true);
                                // Keeps the first success time, which isWithinHours uses as its
                                // reference.
                                if(AppPrefs.getInstance().getOcpaActiveSuccessTime() == 0) {
                                    AppPrefs.getInstance().setOcpaActiveSuccessTime(System.currentTimeMillis());
                                }

                                StatisticsReporter.report((byte)2, (byte)2, "ret=" + code);
                                com.special.utils.Logger.print("ocpa激活上报成功，上报关键行为和次留");

                                // 开启关键行为和次留上报
                                PermanentService.startScheduled106();
                                // Both schedulers start after every successful response, not only
                                // the first.
                                PermanentService.startScheduled105();
                            } else {
                                StatisticsReporter.report((byte)3, (byte)2, "ret=" + code);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors only print; requestInFlight was already cleared at the top
                        // of the callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure2(Call call, IOException e) {
                // Clearing here lets the next report call retry.
                requestInFlight = false;
                StatisticsReporter.report((byte) 3, (byte) 2, "1");
            }
        });
    }

}
